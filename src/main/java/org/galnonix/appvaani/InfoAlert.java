package org.galnonix.appvaani;

/**
 * Shows an information message, as ShowAlert shows an error.
 */
public class InfoAlert extends ShowAlert {
    @Override
    String title() {
        return "Information";
    }
}
