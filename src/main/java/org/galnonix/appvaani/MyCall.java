package org.galnonix.appvaani;

import org.pjsip.pjsua2.Call;

/**
 * A SIP call of the app.
 */
public class MyCall extends Call {
}
