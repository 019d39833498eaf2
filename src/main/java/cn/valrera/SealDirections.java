/*
 * Builds navigation requests for the screens that show seal authorizations, affix records, check
 * results and messages, each pairing a destination action id with the arguments that screen needs.
 * Every request class implements the nested Directions interface, so a navigation caller reads the
 * id through getActionId() and a freshly built Bundle through getArguments(). Each class fills a
 * private-by-use HashMap of named arguments in its constructor, rejecting null where it requires a
 * value. It then copies that map into a Bundle on demand, choosing parcelable or serializable
 * storage from the argument's declared class. Instances compare and hash by their argument values
 * plus the action id.
 */
package cn.valrera;

import android.os.Bundle;
import android.os.Parcelable;

import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.run.SealAffix;
import cn.valrera.model.run.SealCheck;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavDirections;

/**
 * Holder for the request types and four static factories; it keeps no state of its own, so every
 * request is an independent value object.
 */
public class SealDirections {

    /** NavDirections whose arguments and action id the classes below give as a() and b(). */
    public interface Directions extends NavDirections {
        /**
         * Must return the arguments as a Bundle; the implementations below build a new Bundle on
         * each call from their argument map, so callers that change the returned Bundle do not
         * affect the request.
         */
        Bundle a();

        /**
         * Must return the navigation action id; every implementation returns a fixed resource id,
         * and hashCode and toString also fold it in.
         */
        int b();

        /**
         * Bridges NavDirections to a(), so the navigation library never touches the argument map
         * directly and always receives a fresh copy.
         */
        @Override
        default Bundle getArguments() {
            return a();
        }

        /**
         * Bridges NavDirections to b(); subclasses that do not override b() inherit their parent's
         * action id, as ActionToAuthorize does.
         */
        @Override
        default int getActionId() {
            return b();
        }
    }

    /**
     * Produces a request that navigates to the same edit action as actionToAuthorizeEdit, since
     * ActionToAuthorize inherits b(); the two differ only in class, which matters for equals.
     */
    public static ActionToAuthorize actionToAuthorize(SealInfo sealInfo, SealAuthorize sealAuthorize, String str) {
        return new ActionToAuthorize(sealInfo, sealAuthorize, str);
    }

    /**
     * A new authorization: the edit screen's action and arguments, titled by the caller.
     */
    public static class ActionToAuthorize extends ActionToAuthorizeEdit {
        /**
         * Passes straight to the edit constructor, so the same null rules apply: sealInfo and str
         * must be non-null while sealAuthorize may be null.
         */
        public ActionToAuthorize(SealInfo sealInfo, SealAuthorize sealAuthorize, String str) {
            super(sealInfo, sealAuthorize, str);
        }
    }

    /**
     * Both arguments are required; a null for either makes the constructor throw
     * IllegalArgumentException before any request exists.
     */
    public static ActionToAuthorizeDetail actionToAuthorizeDetail(SealInfo sealInfo, SealAuthorize sealAuthorize) {
        return new ActionToAuthorizeDetail(sealInfo, sealAuthorize);
    }

    /**
     * sealAuthorize may be null here, which the edit constructor stores as a present key with a
     * null value rather than leaving the key out.
     */
    public static ActionToAuthorizeEdit actionToAuthorizeEdit(SealInfo sealInfo, SealAuthorize sealAuthorize, String str) {
        return new ActionToAuthorizeEdit(sealInfo, sealAuthorize, str);
    }

    /**
     * Throws IllegalArgumentException when sealAffix is null, so callers must check before
     * navigating to the affix detail screen.
     */
    public static ActionToAffixDetail actionToAffixDetail(SealAffix sealAffix) {
        return new ActionToAffixDetail(sealAffix);
    }

    /**
     * Request carrying one required SealAffix under the key "sealAffix"; its a(), equals and
     * hashCode all read that single entry.
     */
    public static class ActionToAffixDetail implements Directions {
        /**
         * Argument store keyed by the same string names later used in the Bundle; constructors are
         * the only code here that writes to it.
         */
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            // Starts empty so a key missing from the map is also missing from the Bundle, rather
            // than being stored as null.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sealAffix")) {
                SealAffix sealAffix = (SealAffix) this.arguments.get("sealAffix");
                // The branch is chosen from the declared class, not the runtime object, so it is
                // fixed for all instances; a null value always takes the parcelable branch because
                // casting null to Parcelable succeeds.
                if (Parcelable.class.isAssignableFrom(SealAffix.class) || sealAffix == null) {
                    bundle.putParcelable("sealAffix", (Parcelable) Parcelable.class.cast(sealAffix));
                } else if (Serializable.class.isAssignableFrom(SealAffix.class)) {
                    // Reached only for a non-null value whose declared class is not Parcelable but
                    // is Serializable.
                    bundle.putSerializable("sealAffix", (Serializable) Serializable.class.cast(sealAffix));
                } else {
                    // Raised when the declared class supports neither storage form; it fires at
                    // argument-building time, not at construction.
                    throw new UnsupportedOperationException(SealAffix.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        /**
         * The map is created and assigned before the null check, but a null argument throws, so no
         * half-built request escapes to a caller.
         */
        public ActionToAffixDetail(SealAffix sealAffix) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealAffix != null) {
                hashMap.put("sealAffix", sealAffix);
                return;
            }
            throw new IllegalArgumentException("Argument \"sealAffix\" is marked as non-null but was passed a null value.");
        }

        @Override
        public int b() {
            // Resource id of the navigation action; changing it redirects every request of this
            // class and also changes its hashCode.
            return R.id.action_to_affix_detail;
        }

        /**
         * Returns null only if the key was removed from the public map, because the constructor
         * always stores a non-null value.
         */
        public SealAffix getSealAffix() {
            return (SealAffix) this.arguments.get("sealAffix");
        }

        /**
         * Two requests are equal only if they are the exact same class and agree on whether the
         * key is present and on the stored value, with two nulls counted as equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToAffixDetail.class != obj.getClass()) {
                return false;
            }
            ActionToAffixDetail actionToAffixDetail = (ActionToAffixDetail) obj;
            // Distinguishes an absent key from a key mapped to null, which the plain value
            // comparison below would treat alike.
            if (this.arguments.containsKey("sealAffix") != actionToAffixDetail.arguments.containsKey("sealAffix")) {
                return false;
            }
            if (getSealAffix() != null) {
                if (getSealAffix().equals(actionToAffixDetail.getSealAffix())) {
                    return true;
                }
            } else if (actionToAffixDetail.getSealAffix() == null) {
                return true;
            }
            return false;
        }

        /**
         * Combines the argument hash with the action id. Worked example: a SealAffix hash of 5
         * gives (5 + 31) * 31 = 1116, plus 0, plus the action id; int overflow simply wraps.
         */
        public int hashCode() {
            int i;
            // Always stays 0, so adding it leaves the sum unchanged; the result matches the
            // single-argument formula used by the other classes.
            int i2 = 0;
            if (getSealAffix() != null) {
                i = getSealAffix().hashCode();
            } else {
                i = 0;
            }
            int i3 = ((i + 31) * 31) + i2;
            return b() + i3;
        }

        public String toString() {
            // Debug text listing the action id and the argument; it calls the argument's own
            // toString.
            return "ActionToAffixDetail(actionId=" + b() + "){sealAffix=" + getSealAffix() + "}";
        }
    }

    /**
     * Request carrying one int under "content_type"; unlike the object-argument classes it has no
     * null case and no factory in SealDirections.
     */
    public static class ActionToMsg implements Directions {
        public final HashMap arguments;

        @Override
        public Bundle a() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("content_type")) {
                // The value is stored boxed in the map and unboxed here; if the key held null this
                // unboxing would throw NullPointerException.
                bundle.putInt("content_type", ((Integer) this.arguments.get("content_type")).intValue());
            }
            return bundle;
        }

        /**
         * Accepts any int, including zero and negatives, with no range check, and always stores
         * the key.
         */
        public ActionToMsg(int i) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.put("content_type", Integer.valueOf(i));
        }

        @Override
        public int b() {
            return R.id.action_to_msg;
        }

        /**
         * Reads the boxed Integer back; the constructor guarantees the key is present, so unboxing
         * is not expected to meet null.
         */
        public int getContentType() {
            return ((Integer) this.arguments.get("content_type")).intValue();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToMsg.class != obj.getClass()) {
                return false;
            }
            ActionToMsg actionToMsg = (ActionToMsg) obj;
            // Compares key presence first, then the unboxed ints; both checks must pass for
            // equality.
            if (this.arguments.containsKey("content_type") != actionToMsg.arguments.containsKey("content_type") || getContentType() != actionToMsg.getContentType()) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Worked example: content type 2 gives (2 + 31) * 31 = 1023, then the action id is
            // added.
            return ((getContentType() + 31) * 31) + b();
        }

        public String toString() {
            // Shows the unboxed content type next to the action id.
            return "ActionToMsg(actionId=" + b() + "){contentType=" + getContentType() + "}";
        }
    }

    /**
     * Request carrying a required SealInfo and a required SealAuthorize to the authorization
     * detail screen.
     */
    public static class ActionToAuthorizeDetail implements Directions {
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            Bundle bundle = new Bundle();
            // SealInfo is copied first and SealAuthorize second; each key is handled
            // independently, so a storage failure on either throws before the Bundle is returned.
            if (this.arguments.containsKey("sealInfo")) {
                SealInfo sealInfo = (SealInfo) this.arguments.get("sealInfo");
                if (Parcelable.class.isAssignableFrom(SealInfo.class) || sealInfo == null) {
                    bundle.putParcelable("sealInfo", (Parcelable) Parcelable.class.cast(sealInfo));
                } else if (Serializable.class.isAssignableFrom(SealInfo.class)) {
                    bundle.putSerializable("sealInfo", (Serializable) Serializable.class.cast(sealInfo));
                } else {
                    throw new UnsupportedOperationException(SealInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("sealAuthorize")) {
                SealAuthorize sealAuthorize = (SealAuthorize) this.arguments.get("sealAuthorize");
                if (Parcelable.class.isAssignableFrom(SealAuthorize.class) || sealAuthorize == null) {
                    bundle.putParcelable("sealAuthorize", (Parcelable) Parcelable.class.cast(sealAuthorize));
                } else if (Serializable.class.isAssignableFrom(SealAuthorize.class)) {
                    bundle.putSerializable("sealAuthorize", (Serializable) Serializable.class.cast(sealAuthorize));
                } else {
                    throw new UnsupportedOperationException(SealAuthorize.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        /**
         * Checks sealInfo before sealAuthorize, so when both are null the error names sealInfo.
         */
        public ActionToAuthorizeDetail(SealInfo sealInfo, SealAuthorize sealAuthorize) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealInfo != null) {
                hashMap.put("sealInfo", sealInfo);
                if (sealAuthorize != null) {
                    hashMap.put("sealAuthorize", sealAuthorize);
                } else {
                    // Thrown after sealInfo was stored, but the exception discards the whole
                    // object, so the partial map is never seen.
                    throw new IllegalArgumentException("Argument \"sealAuthorize\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
            }
        }

        @Override
        public int b() {
            return R.id.action_to_authorize_detail;
        }

        public SealAuthorize getSealAuthorize() {
            return (SealAuthorize) this.arguments.get("sealAuthorize");
        }

        public SealInfo getSealInfo() {
            return (SealInfo) this.arguments.get("sealInfo");
        }

        /**
         * Returns false at the first field that differs, checking sealInfo fully before looking at
         * sealAuthorize.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToAuthorizeDetail.class != obj.getClass()) {
                return false;
            }
            ActionToAuthorizeDetail actionToAuthorizeDetail = (ActionToAuthorizeDetail) obj;
            if (this.arguments.containsKey("sealInfo") != actionToAuthorizeDetail.arguments.containsKey("sealInfo")) {
                return false;
            }
            if (getSealInfo() != null) {
                if (!getSealInfo().equals(actionToAuthorizeDetail.getSealInfo())) {
                    return false;
                }
            } else if (actionToAuthorizeDetail.getSealInfo() != null) {
                return false;
            }
            if (this.arguments.containsKey("sealAuthorize") != actionToAuthorizeDetail.arguments.containsKey("sealAuthorize")) {
                return false;
            }
            if (getSealAuthorize() != null) {
                if (getSealAuthorize().equals(actionToAuthorizeDetail.getSealAuthorize())) {
                    return true;
                }
            } else if (actionToAuthorizeDetail.getSealAuthorize() == null) {
                return true;
            }
            return false;
        }

        /**
         * Folds the two argument hashes in order, then the action id. Worked example: hashes 1 and
         * 2 give (32 * 31 + 2) = 994, then 994 * 31 = 30814, plus the action id.
         */
        public int hashCode() {
            int i;
            if (getSealInfo() != null) {
                i = getSealInfo().hashCode();
            } else {
                i = 0;
            }
            int i3 = ((i + 31) * 31) + (getSealAuthorize() != null ? getSealAuthorize().hashCode() : 0);
            return (i3 * 31) + b();
        }

        public String toString() {
            // Lists both arguments after the action id in the order they are folded into the hash.
            return "ActionToAuthorizeDetail(actionId=" + b() + "){sealInfo=" + getSealInfo() + ", sealAuthorize=" + getSealAuthorize() + "}";
        }
    }

    /**
     * Same two required arguments as ActionToAuthorizeDetail, but bound to the stop action id, so
     * equal arguments on the two classes still never make them equal.
     */
    public static class ActionToAuthorizeStop implements Directions {
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            Bundle bundle = new Bundle();
            // Same declared-class dispatch as above; a type that is neither Parcelable nor
            // Serializable fails here on a non-null value.
            if (this.arguments.containsKey("sealInfo")) {
                SealInfo sealInfo = (SealInfo) this.arguments.get("sealInfo");
                if (Parcelable.class.isAssignableFrom(SealInfo.class) || sealInfo == null) {
                    bundle.putParcelable("sealInfo", (Parcelable) Parcelable.class.cast(sealInfo));
                } else if (Serializable.class.isAssignableFrom(SealInfo.class)) {
                    bundle.putSerializable("sealInfo", (Serializable) Serializable.class.cast(sealInfo));
                } else {
                    throw new UnsupportedOperationException(SealInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("sealAuthorize")) {
                SealAuthorize sealAuthorize = (SealAuthorize) this.arguments.get("sealAuthorize");
                if (Parcelable.class.isAssignableFrom(SealAuthorize.class) || sealAuthorize == null) {
                    bundle.putParcelable("sealAuthorize", (Parcelable) Parcelable.class.cast(sealAuthorize));
                } else if (Serializable.class.isAssignableFrom(SealAuthorize.class)) {
                    bundle.putSerializable("sealAuthorize", (Serializable) Serializable.class.cast(sealAuthorize));
                } else {
                    throw new UnsupportedOperationException(SealAuthorize.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        /**
         * sealInfo is validated first; a null sealAuthorize is rejected only once sealInfo has
         * passed.
         */
        public ActionToAuthorizeStop(SealInfo sealInfo, SealAuthorize sealAuthorize) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealInfo != null) {
                hashMap.put("sealInfo", sealInfo);
                if (sealAuthorize != null) {
                    hashMap.put("sealAuthorize", sealAuthorize);
                } else {
                    throw new IllegalArgumentException("Argument \"sealAuthorize\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
            }
        }

        @Override
        public int b() {
            return R.id.action_to_authorize_stop;
        }

        public SealAuthorize getSealAuthorize() {
            return (SealAuthorize) this.arguments.get("sealAuthorize");
        }

        public SealInfo getSealInfo() {
            return (SealInfo) this.arguments.get("sealInfo");
        }

        /**
         * Exact-class comparison keeps a stop request from ever matching a detail request that
         * carries the same objects.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToAuthorizeStop.class != obj.getClass()) {
                return false;
            }
            ActionToAuthorizeStop actionToAuthorizeStop = (ActionToAuthorizeStop) obj;
            if (this.arguments.containsKey("sealInfo") != actionToAuthorizeStop.arguments.containsKey("sealInfo")) {
                return false;
            }
            if (getSealInfo() != null) {
                if (!getSealInfo().equals(actionToAuthorizeStop.getSealInfo())) {
                    return false;
                }
            } else if (actionToAuthorizeStop.getSealInfo() != null) {
                return false;
            }
            if (this.arguments.containsKey("sealAuthorize") != actionToAuthorizeStop.arguments.containsKey("sealAuthorize")) {
                return false;
            }
            if (getSealAuthorize() != null) {
                if (getSealAuthorize().equals(actionToAuthorizeStop.getSealAuthorize())) {
                    return true;
                }
            } else if (actionToAuthorizeStop.getSealAuthorize() == null) {
                return true;
            }
            return false;
        }

        /**
         * Uses the same two-argument formula as the detail class; the differing action id added
         * last is what usually separates their hashes.
         */
        public int hashCode() {
            int i;
            if (getSealInfo() != null) {
                i = getSealInfo().hashCode();
            } else {
                i = 0;
            }
            int i3 = ((i + 31) * 31) + (getSealAuthorize() != null ? getSealAuthorize().hashCode() : 0);
            return (i3 * 31) + b();
        }

        public String toString() {
            // Debug text naming this class, so logs tell a stop request from a detail request with
            // the same arguments.
            return "ActionToAuthorizeStop(actionId=" + b() + "){sealInfo=" + getSealInfo() + ", sealAuthorize=" + getSealAuthorize() + "}";
        }
    }

    /**
     * Request carrying one required SealInfo under "sealInfo"; no static factory in SealDirections
     * creates it.
     */
    public static class ActionToQxb implements Directions {
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sealInfo")) {
                SealInfo sealInfo = (SealInfo) this.arguments.get("sealInfo");
                if (Parcelable.class.isAssignableFrom(SealInfo.class) || sealInfo == null) {
                    bundle.putParcelable("sealInfo", (Parcelable) Parcelable.class.cast(sealInfo));
                } else if (Serializable.class.isAssignableFrom(SealInfo.class)) {
                    bundle.putSerializable("sealInfo", (Serializable) Serializable.class.cast(sealInfo));
                } else {
                    throw new UnsupportedOperationException(SealInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        /**
         * Rejects a null sealInfo with IllegalArgumentException, so getSealInfo is non-null unless
         * the public map is changed later.
         */
        public ActionToQxb(SealInfo sealInfo) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealInfo != null) {
                hashMap.put("sealInfo", sealInfo);
                return;
            }
            throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
        }

        @Override
        public int b() {
            return R.id.action_to_qxb;
        }

        public SealInfo getSealInfo() {
            return (SealInfo) this.arguments.get("sealInfo");
        }

        /**
         * Equal only to another instance of exactly this class with a matching presence flag and
         * an equal SealInfo.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToQxb.class != obj.getClass()) {
                return false;
            }
            ActionToQxb actionToQxb = (ActionToQxb) obj;
            if (this.arguments.containsKey("sealInfo") != actionToQxb.arguments.containsKey("sealInfo")) {
                return false;
            }
            if (getSealInfo() != null) {
                if (getSealInfo().equals(actionToQxb.getSealInfo())) {
                    return true;
                }
            } else if (actionToQxb.getSealInfo() == null) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int i;
            if (getSealInfo() != null) {
                i = getSealInfo().hashCode();
            } else {
                i = 0;
            }
            // Worked example: a SealInfo hash of 7 gives (7 + 31) * 31 = 1178, then the action id
            // is added.
            return ((i + 31) * 31) + b();
        }

        public String toString() {
            return "ActionToQxb(actionId=" + b() + "){sealInfo=" + getSealInfo() + "}";
        }
    }

    /**
     * Request for the authorization edit screen carrying a required SealInfo, an optional
     * SealAuthorize and a required title string; ActionToAuthorize extends it.
     */
    public static class ActionToAuthorizeEdit implements Directions {
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sealInfo")) {
                SealInfo sealInfo = (SealInfo) this.arguments.get("sealInfo");
                if (Parcelable.class.isAssignableFrom(SealInfo.class) || sealInfo == null) {
                    bundle.putParcelable("sealInfo", (Parcelable) Parcelable.class.cast(sealInfo));
                } else if (Serializable.class.isAssignableFrom(SealInfo.class)) {
                    bundle.putSerializable("sealInfo", (Serializable) Serializable.class.cast(sealInfo));
                } else {
                    throw new UnsupportedOperationException(SealInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // Because the constructor always stores this key, it is always copied; a null
            // SealAuthorize takes the parcelable branch and is stored as a null parcelable.
            if (this.arguments.containsKey("sealAuthorize")) {
                SealAuthorize sealAuthorize = (SealAuthorize) this.arguments.get("sealAuthorize");
                if (Parcelable.class.isAssignableFrom(SealAuthorize.class) || sealAuthorize == null) {
                    bundle.putParcelable("sealAuthorize", (Parcelable) Parcelable.class.cast(sealAuthorize));
                } else if (Serializable.class.isAssignableFrom(SealAuthorize.class)) {
                    bundle.putSerializable("sealAuthorize", (Serializable) Serializable.class.cast(sealAuthorize));
                } else {
                    throw new UnsupportedOperationException(SealAuthorize.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // The title is stored as a plain string; the constructor guarantees it is non-null.
            if (this.arguments.containsKey("fragmentTitle")) {
                bundle.putString("fragmentTitle", (String) this.arguments.get("fragmentTitle"));
            }
            return bundle;
        }

        /**
         * Stores all three keys; only sealInfo and str are null-checked, with sealInfo checked
         * first, so a request with both null reports sealInfo.
         */
        public ActionToAuthorizeEdit(SealInfo sealInfo, SealAuthorize sealAuthorize, String str) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealInfo != null) {
                hashMap.put("sealInfo", sealInfo);
                // Stored without a check, so a null here yields a present key with a null value,
                // which equals and a() both handle.
                hashMap.put("sealAuthorize", sealAuthorize);
                if (str != null) {
                    hashMap.put("fragmentTitle", str);
                } else {
                    throw new IllegalArgumentException("Argument \"fragmentTitle\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new IllegalArgumentException("Argument \"sealInfo\" is marked as non-null but was passed a null value.");
            }
        }

        @Override
        public int b() {
            return R.id.action_to_authorize_edit;
        }

        public String getFragmentTitle() {
            return (String) this.arguments.get("fragmentTitle");
        }

        public SealAuthorize getSealAuthorize() {
            return (SealAuthorize) this.arguments.get("sealAuthorize");
        }

        public SealInfo getSealInfo() {
            return (SealInfo) this.arguments.get("sealInfo");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Uses the runtime class, so an ActionToAuthorize never equals an
            // ActionToAuthorizeEdit even with identical arguments and the same action id.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionToAuthorizeEdit actionToAuthorizeEdit = (ActionToAuthorizeEdit) obj;
            if (this.arguments.containsKey("sealInfo") != actionToAuthorizeEdit.arguments.containsKey("sealInfo")) {
                return false;
            }
            if (getSealInfo() != null) {
                if (!getSealInfo().equals(actionToAuthorizeEdit.getSealInfo())) {
                    return false;
                }
            } else if (actionToAuthorizeEdit.getSealInfo() != null) {
                return false;
            }
            if (this.arguments.containsKey("sealAuthorize") != actionToAuthorizeEdit.arguments.containsKey("sealAuthorize")) {
                return false;
            }
            // Unlike the other classes, this middle field returns false on mismatch and only the
            // last field can return true.
            if (getSealAuthorize() != null) {
                if (!getSealAuthorize().equals(actionToAuthorizeEdit.getSealAuthorize())) {
                    return false;
                }
            } else if (actionToAuthorizeEdit.getSealAuthorize() != null) {
                return false;
            }
            if (this.arguments.containsKey("fragmentTitle") != actionToAuthorizeEdit.arguments.containsKey("fragmentTitle")) {
                return false;
            }
            if (getFragmentTitle() != null) {
                if (getFragmentTitle().equals(actionToAuthorizeEdit.getFragmentTitle())) {
                    return true;
                }
            } else if (actionToAuthorizeEdit.getFragmentTitle() == null) {
                return true;
            }
            return false;
        }

        /**
         * Folds sealInfo, sealAuthorize and the title in that order, each null counting as 0, then
         * the action id. Worked example: hashes 1, 0 and 3 give 32 * 31 = 992, then 992 * 31 + 3 =
         * 30755, then 30755 * 31 plus the action id.
         */
        public int hashCode() {
            int i;
            int i4 = 0;
            if (getSealInfo() != null) {
                i = getSealInfo().hashCode();
            } else {
                i = 0;
            }
            int i5 = ((i + 31) * 31) + (getSealAuthorize() != null ? getSealAuthorize().hashCode() : 0);
            if (getFragmentTitle() != null) {
                i4 = getFragmentTitle().hashCode();
            }
            // An ActionToAuthorize and an ActionToAuthorizeEdit with equal arguments get the same
            // hash here, which is allowed since they are merely unequal.
            return (((i5 * 31) + i4) * 31) + b();
        }

        public String toString() {
            // Always prints the ActionToAuthorizeEdit name, including for ActionToAuthorize
            // instances.
            return "ActionToAuthorizeEdit(actionId=" + b() + "){sealInfo=" + getSealInfo() + ", sealAuthorize=" + getSealAuthorize() + ", fragmentTitle=" + getFragmentTitle() + "}";
        }
    }

    /**
     * Request for a failed check, carrying a required SealCheck and a required failure message
     * string.
     */
    public static class ActionToCheckFail implements Directions {
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sealCheck")) {
                SealCheck sealCheck = (SealCheck) this.arguments.get("sealCheck");
                if (Parcelable.class.isAssignableFrom(SealCheck.class) || sealCheck == null) {
                    bundle.putParcelable("sealCheck", (Parcelable) Parcelable.class.cast(sealCheck));
                } else if (Serializable.class.isAssignableFrom(SealCheck.class)) {
                    bundle.putSerializable("sealCheck", (Serializable) Serializable.class.cast(sealCheck));
                } else {
                    throw new UnsupportedOperationException(SealCheck.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // The message goes in as a string; since the constructor rejects null, it is always a
            // real value.
            if (this.arguments.containsKey("failMsg")) {
                bundle.putString("failMsg", (String) this.arguments.get("failMsg"));
            }
            return bundle;
        }

        /**
         * Ignores its third argument entirely and delegates to the two-argument constructor, so
         * validation is identical.
         */
        public ActionToCheckFail(SealCheck sealCheck, String str, Object unused) {
            this(sealCheck, str);
        }

        /**
         * Checks sealCheck before the message, so when both are null the error names sealCheck.
         */
        public ActionToCheckFail(SealCheck sealCheck, String str) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealCheck != null) {
                hashMap.put("sealCheck", sealCheck);
                if (str != null) {
                    hashMap.put("failMsg", str);
                } else {
                    throw new IllegalArgumentException("Argument \"failMsg\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new IllegalArgumentException("Argument \"sealCheck\" is marked as non-null but was passed a null value.");
            }
        }

        @Override
        public int b() {
            return R.id.action_to_check_fail;
        }

        public String getFailMsg() {
            return (String) this.arguments.get("failMsg");
        }

        public SealCheck getSealCheck() {
            return (SealCheck) this.arguments.get("sealCheck");
        }

        /**
         * Compares sealCheck before the message; either difference returns false.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToCheckFail.class != obj.getClass()) {
                return false;
            }
            ActionToCheckFail actionToCheckFail = (ActionToCheckFail) obj;
            if (this.arguments.containsKey("sealCheck") != actionToCheckFail.arguments.containsKey("sealCheck")) {
                return false;
            }
            if (getSealCheck() != null) {
                if (!getSealCheck().equals(actionToCheckFail.getSealCheck())) {
                    return false;
                }
            } else if (actionToCheckFail.getSealCheck() != null) {
                return false;
            }
            if (this.arguments.containsKey("failMsg") != actionToCheckFail.arguments.containsKey("failMsg")) {
                return false;
            }
            if (getFailMsg() != null) {
                if (getFailMsg().equals(actionToCheckFail.getFailMsg())) {
                    return true;
                }
            } else if (actionToCheckFail.getFailMsg() == null) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int i;
            if (getSealCheck() != null) {
                i = getSealCheck().hashCode();
            } else {
                i = 0;
            }
            // Worked example: sealCheck hash 4 and message hash 9 give (35 * 31 + 9) = 1094, then
            // 1094 * 31 = 33914, plus the action id.
            int i3 = ((i + 31) * 31) + (getFailMsg() != null ? getFailMsg().hashCode() : 0);
            return (i3 * 31) + b();
        }

        public String toString() {
            // Prints the failure message as stored, next to the check and the action id.
            return "ActionToCheckFail(actionId=" + b() + "){sealCheck=" + getSealCheck() + ", failMsg=" + getFailMsg() + "}";
        }
    }

    /**
     * Request carrying one required SealCheck to the failed check detail action; it has no message
     * argument, unlike ActionToCheckFail.
     */
    public static class ActionToCheckDetailFail implements Directions {
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sealCheck")) {
                SealCheck sealCheck = (SealCheck) this.arguments.get("sealCheck");
                if (Parcelable.class.isAssignableFrom(SealCheck.class) || sealCheck == null) {
                    bundle.putParcelable("sealCheck", (Parcelable) Parcelable.class.cast(sealCheck));
                } else if (Serializable.class.isAssignableFrom(SealCheck.class)) {
                    bundle.putSerializable("sealCheck", (Serializable) Serializable.class.cast(sealCheck));
                } else {
                    throw new UnsupportedOperationException(SealCheck.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        /**
         * A null sealCheck is rejected, so any created instance holds a non-null check.
         */
        public ActionToCheckDetailFail(SealCheck sealCheck) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealCheck != null) {
                hashMap.put("sealCheck", sealCheck);
                return;
            }
            throw new IllegalArgumentException("Argument \"sealCheck\" is marked as non-null but was passed a null value.");
        }

        @Override
        public int b() {
            return R.id.action_to_check_detail_fail;
        }

        public SealCheck getSealCheck() {
            return (SealCheck) this.arguments.get("sealCheck");
        }

        /**
         * Exact-class comparison keeps this from matching the success detail request, which
         * carries the same key name.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToCheckDetailFail.class != obj.getClass()) {
                return false;
            }
            ActionToCheckDetailFail actionToCheckDetailFail = (ActionToCheckDetailFail) obj;
            if (this.arguments.containsKey("sealCheck") != actionToCheckDetailFail.arguments.containsKey("sealCheck")) {
                return false;
            }
            if (getSealCheck() != null) {
                if (getSealCheck().equals(actionToCheckDetailFail.getSealCheck())) {
                    return true;
                }
            } else if (actionToCheckDetailFail.getSealCheck() == null) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int i;
            if (getSealCheck() != null) {
                i = getSealCheck().hashCode();
            } else {
                i = 0;
            }
            // Single-argument formula; with a null check it reduces to 31 * 31 = 961 plus the
            // action id.
            return ((i + 31) * 31) + b();
        }

        public String toString() {
            return "ActionToCheckDetailFail(actionId=" + b() + "){sealCheck=" + getSealCheck() + "}";
        }
    }

    /**
     * Mirrors ActionToCheckDetailFail with the same "sealCheck" key but a different action id.
     */
    public static class ActionToCheckDetailSuccess implements Directions {
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sealCheck")) {
                SealCheck sealCheck = (SealCheck) this.arguments.get("sealCheck");
                if (Parcelable.class.isAssignableFrom(SealCheck.class) || sealCheck == null) {
                    bundle.putParcelable("sealCheck", (Parcelable) Parcelable.class.cast(sealCheck));
                } else if (Serializable.class.isAssignableFrom(SealCheck.class)) {
                    bundle.putSerializable("sealCheck", (Serializable) Serializable.class.cast(sealCheck));
                } else {
                    throw new UnsupportedOperationException(SealCheck.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        /**
         * Rejects null with the same message as the failure variant, so the message alone does not
         * tell which request failed.
         */
        public ActionToCheckDetailSuccess(SealCheck sealCheck) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealCheck != null) {
                hashMap.put("sealCheck", sealCheck);
                return;
            }
            throw new IllegalArgumentException("Argument \"sealCheck\" is marked as non-null but was passed a null value.");
        }

        @Override
        public int b() {
            return R.id.action_to_check_detail_success;
        }

        public SealCheck getSealCheck() {
            return (SealCheck) this.arguments.get("sealCheck");
        }

        /**
         * Equal only to another success detail request holding an equal SealCheck.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToCheckDetailSuccess.class != obj.getClass()) {
                return false;
            }
            ActionToCheckDetailSuccess actionToCheckDetailSuccess = (ActionToCheckDetailSuccess) obj;
            if (this.arguments.containsKey("sealCheck") != actionToCheckDetailSuccess.arguments.containsKey("sealCheck")) {
                return false;
            }
            if (getSealCheck() != null) {
                if (getSealCheck().equals(actionToCheckDetailSuccess.getSealCheck())) {
                    return true;
                }
            } else if (actionToCheckDetailSuccess.getSealCheck() == null) {
                return true;
            }
            return false;
        }

        /**
         * Hash differs from the failure detail variant only through the action id added last.
         */
        public int hashCode() {
            int i;
            if (getSealCheck() != null) {
                i = getSealCheck().hashCode();
            } else {
                i = 0;
            }
            return ((i + 31) * 31) + b();
        }

        public String toString() {
            return "ActionToCheckDetailSuccess(actionId=" + b() + "){sealCheck=" + getSealCheck() + "}";
        }
    }

    /**
     * Request carrying one required SealCheck to the check success action.
     */
    public static class ActionToCheckSuccess implements Directions {
        public final HashMap arguments;

        @Override
        @SuppressWarnings("unchecked")
        public Bundle a() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("sealCheck")) {
                SealCheck sealCheck = (SealCheck) this.arguments.get("sealCheck");
                if (Parcelable.class.isAssignableFrom(SealCheck.class) || sealCheck == null) {
                    bundle.putParcelable("sealCheck", (Parcelable) Parcelable.class.cast(sealCheck));
                } else if (Serializable.class.isAssignableFrom(SealCheck.class)) {
                    bundle.putSerializable("sealCheck", (Serializable) Serializable.class.cast(sealCheck));
                } else {
                    throw new UnsupportedOperationException(SealCheck.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        /**
         * Drops its second argument and delegates, so it behaves exactly like the one-argument
         * constructor.
         */
        public ActionToCheckSuccess(SealCheck sealCheck, Object unused) {
            this(sealCheck);
        }

        /**
         * Rejects a null sealCheck with IllegalArgumentException before the request can be used.
         */
        public ActionToCheckSuccess(SealCheck sealCheck) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (sealCheck != null) {
                hashMap.put("sealCheck", sealCheck);
                return;
            }
            throw new IllegalArgumentException("Argument \"sealCheck\" is marked as non-null but was passed a null value.");
        }

        @Override
        public int b() {
            return R.id.action_to_check_success;
        }

        public SealCheck getSealCheck() {
            return (SealCheck) this.arguments.get("sealCheck");
        }

        /**
         * Exact-class check keeps this from equaling any other request that stores a SealCheck
         * under the same key.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ActionToCheckSuccess.class != obj.getClass()) {
                return false;
            }
            ActionToCheckSuccess actionToCheckSuccess = (ActionToCheckSuccess) obj;
            if (this.arguments.containsKey("sealCheck") != actionToCheckSuccess.arguments.containsKey("sealCheck")) {
                return false;
            }
            if (getSealCheck() != null) {
                if (getSealCheck().equals(actionToCheckSuccess.getSealCheck())) {
                    return true;
                }
            } else if (actionToCheckSuccess.getSealCheck() == null) {
                return true;
            }
            return false;
        }

        /**
         * Same single-argument formula as the other check requests; only the action id separates
         * their hashes.
         */
        public int hashCode() {
            int i;
            if (getSealCheck() != null) {
                i = getSealCheck().hashCode();
            } else {
                i = 0;
            }
            return ((i + 31) * 31) + b();
        }

        /**
         * Debug text with the action id and the SealCheck's own string form.
         */
        public String toString() {
            return "ActionToCheckSuccess(actionId=" + b() + "){sealCheck=" + getSealCheck() + "}";
        }
    }
}
