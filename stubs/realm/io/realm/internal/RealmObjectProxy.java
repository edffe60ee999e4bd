// Stand-in for Realm's io.realm.internal.RealmObjectProxy: the interface of generated managed proxies; the in-memory store makes none.
package io.realm.internal;

/**
 * Implemented by generated proxy subclasses of a model. The in-memory store keeps the model
 * instances themselves, so no class implements this here and model constructors skip the call.
 */
public interface RealmObjectProxy {

    /**
     * Only this method is declared; Realm's interface also declares realmGet$proxyState().
     */
    void realm$injectObjectContext();
}
