package adapter;

import java.util.Comparator;

import cn.valrera.model.basic.SealInfo;

import common.AppState;

/**
 * Order of the seal grid: seals whose terminal is online (seen nearby) first, then by seal id.
 */
public class SealInfoComparator implements Comparator<SealInfo> {

    @Override
    public int compare(SealInfo a, SealInfo b) {
        boolean onlineA = a.getMacCode() != null && AppState.macCodes.contains(a.getMacCode());
        boolean onlineB = b.getMacCode() != null && AppState.macCodes.contains(b.getMacCode());
        if (onlineA != onlineB) {
            return onlineA ? -1 : 1;
        }
        long idA = a.getSealId() == null ? 0L : a.getSealId();
        long idB = b.getSealId() == null ? 0L : b.getSealId();
        return Long.compare(idA, idB);
    }
}
