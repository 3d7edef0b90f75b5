package com._65.sdk.plugin;

import com._65.sdk.PayParams;
import com._65.sdk._65SDK;

/* Stand-in for the 65 channel SDK's billing: unpaid (11) unless a test calls setPaid(true). */
public class _65Pay
{
    private static final _65Pay instance = new _65Pay();
    private boolean paid;

    public static _65Pay getInstance() { return instance; }
    public void setPaid(boolean paid) { this.paid = paid; }
    public void pay(PayParams params)
    {
        _65SDK.log("pay", params);
        _65SDK.getInstance().answer("onPayResult", paid ? 10 : 11, "");
    }
}
