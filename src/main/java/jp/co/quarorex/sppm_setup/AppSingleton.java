/*
 * Holds one eagerly created instance, reachable through getInstance; it carries no state.
 */
package jp.co.quarorex.sppm_setup;

/**
 * Singletonクラス
 */
public class AppSingleton {

    private static AppSingleton instance = new AppSingleton();
    
    private AppSingleton() {}

    public static AppSingleton getInstance() {
        return instance;
    }
}
