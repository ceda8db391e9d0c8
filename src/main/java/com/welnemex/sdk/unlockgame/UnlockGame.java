/*
 * Builds the SDK's single public entry point as a subclass of ISDK and re-declares ISDK's nested
 * callback, listener and field interfaces under UnlockGame, so game code can name them all through
 * this one class. Callers get the object from getInstance and then use the API it inherits.
 */
package com.welnemex.sdk.unlockgame;

import android.app.Application;

import com.welnemex.sdk.frame.ISDK;

/**
 * Description 这是个外观模式的类，为SDK向外部提供统一的接口和静态类
 */
@SuppressWarnings("unused")
public class UnlockGame extends ISDK {

    private static UnlockGame instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private UnlockGame(){}

    public static UnlockGame getInstance(){
        // A new instance is built when none exists and also whenever the inherited ICORE is null,
        // so a later call can replace an earlier instance. The test is repeated under the lock so
        // that a thread that waited skips construction if another thread has already set both.
        if(instance == null || ICORE == null){
            synchronized (UnlockGame.class){
                if(instance == null || ICORE == null){
                    instance = new UnlockGame();
                }
            }
        }
        return instance;
    }

    /**
     * Adds nothing to the inherited startup step beyond calling it.
     */
    @Override
    protected void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
    }

    /**
     * Each of these interfaces is empty and only re-exports the ISDK type it extends under the
     * UnlockGame name.
     */
    public  interface Callback<T> extends  ISDK.Callback<T>{}

    public  interface Callback2<T1,T2> extends  ISDK.Callback2<T1,T2>{}

    public interface InitListener extends ISDK.InitListener{}

    public interface LoginType extends ISDK.LoginType{}

    public interface UserDataField extends ISDK.UserDataField{}

    public interface SwitchAccountListener extends ISDK.SwitchAccountCallback{}

    public interface PayType extends ISDK.PayType{}

    public interface PayDataField extends ISDK.PayDataField{}

    public interface ProductType extends ISDK.ProductType{}

    public interface RoleDataField extends ISDK.RoleDataField{}

    public interface ExitGameCallback extends ISDK.ExitGameCallback{}

    public interface SplashListener extends ISDK.SplashListener{}

    public interface AdsListener extends ISDK.AdsListener{}
    public interface RecordListener extends ISDK.RecordListener{}

    public interface FBShareSceneType extends ISDK.FBShareSceneType{}
    public interface WXShareSceneType extends ISDK.WXShareSceneType{}


}
