// Replacement for the web cache library (obfuscated g.a): the interceptor instance. init creates
// the cache folders and keeps the settings.
package g.a;

public class j_2 {
    private static j_2 instance;

    public i_2.b_2 settings;

    public static synchronized j_2 a() {
        if (instance == null) {
            instance = new j_2();
        }
        return instance;
    }

    public void a(i_2.b_2 builder) {
        builder.cacheDir.mkdirs();
        builder.dynamicCacheDir.mkdirs();
        settings = builder;
    }
}
