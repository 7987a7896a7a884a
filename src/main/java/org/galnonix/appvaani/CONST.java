package org.galnonix.appvaani;

/**
 * Message codes that LOG and LOGI send to a Handler as the enum's ordinal.
 */
class CONST {
    enum MSG_TYPE {
        STR_DEBUG,
        STR_INFO,
        STR_ERROR,
        CLI_STOP,
        CLI_RESTART,
        QUIT
    }
}
