/* Stand-in for the Tencent push SDK (TPNS): registration result type (the app reads none of its members). */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
