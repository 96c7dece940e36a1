/*
 * Builds "language-COUNTRY" and accepts it only if it is 5 characters long and occurs in the
 * joined list. Without the length check, a bare "fr-" would match inside "fr-FR". Anything else
 * falls back to en-US.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import java.util.Locale;

public class PexelsLocale {
    private static String locales = "en-USpt-BRes-ESca-ESde-DEit-ITfr-FRsv-SEid-IDpl-PLja-JPzh-TWzh-CNko-KRth-THnl-NLhu-HUvi-VNcs-CZda-DKfi-FIuk-UAel-GRro-ROnb-NOsk-SKtr-TRru-RU";

    public static String getLocale(Locale locale) {
        String localeGet = locale.getLanguage() + "-" + locale.getCountry();

        return localeGet.length() == 5 && locales.contains(localeGet) ? localeGet : "en-US";
    }
}
