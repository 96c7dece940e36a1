/*
 * Client entry point for the app set API. It builds one Dispatcher named AppSet.API when the class
 * loads, shares it across all instances, and passes it to the GoogleApi base with no-filter and
 * default settings, keeping the context and options.
 */
package app.core;

import api.AppSetOptions;
import api.ClientKey;

import client.ApiSettings;
import client.FilterOptions;
import client.GoogleApi;

import options.OptionSet;

import app.util.Dispatcher;

import android.content.Context;

public final class AppSetIdClient extends GoogleApi {
    public static final Dispatcher API;
    public final AppSetOptions options;
    public final Context context;

    static {
        ClientKey clientKey = new ClientKey(17);
        OptionSet optionSet = new OptionSet(2);

        API = new Dispatcher("AppSet.API", optionSet, clientKey);
    }

    public AppSetIdClient(Context context, AppSetOptions options) {
        super(context, null, API, FilterOptions.NONE, ApiSettings.DEFAULT);

        this.context = context;
        this.options = options;
    }
}
