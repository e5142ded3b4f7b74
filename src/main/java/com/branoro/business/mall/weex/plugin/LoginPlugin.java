/*
 * Plugin that passes a page login request to the ILoginCallable given at construction. It
 * recognises "login" and "logout", so neither produces an InvalidAction reply. It queues
 * js/plugins/loginPlugin.js for injection. It has no no-argument constructor, so it must be
 * registered as an instance, not by class.
 */
package com.branoro.business.mall.weex.plugin;

import org.json.JSONException;

public class LoginPlugin extends MidwayPlugin {
    private static final String TAG = "MallWeex";
    private ILoginCallable loginCallable;
    private static final String ACTION_LOGIN = "login";
    private static final String ACTION_LOGOUT = "logout";


    public LoginPlugin(ILoginCallable callable){
        this.loginCallable = callable;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        addInjectJsFiles("js/plugins/loginPlugin.js");
    }

    @Override
    public boolean runAction(ExecutionContext context, String action, String args) throws JSONException {
        if (action.equals(ACTION_LOGIN)) {
            login(context, args);
            return true;
        } else if (action.equals(ACTION_LOGOUT)) {
            logout(context, args);
            return true;
        }
        return false;
    }

    private void login(ExecutionContext context, String args) throws JSONException{
        // The args are ignored and no result is sent back to the page.
        loginCallable.startLogin();
    }

    private void logout(ExecutionContext context, String args) throws JSONException{

    }

    public interface ILoginCallable{
        void startLogin();
    }
}
