package org.alrebex.puzzle.base.provider.net.pexels;

import java.util.Locale;

public class PexelsLocale {

	private static String locales = "en-USpt-BRes-ESca-ESde-DEit-ITfr-FRsv-SEid-IDpl-PLja-JPzh-TWzh-CNko-KRth-THnl-NLhu-HUvi-VNcs-CZda-DKfi-FIuk-UAel-GRro-ROnb-NOsk-SKtr-TRru-RU";

	/**
	 * Matches language-COUNTRY as a substring of the packed list; anything not found falls back to
	 * en-US.
	 */
	public static String getLocale(Locale locale){
		String lang = locale.getLanguage() + "-" + locale.getCountry();
		if(lang.length() == 5 && locales.contains(lang)){
			return lang;
		}
		return "en-US";
	}

}
