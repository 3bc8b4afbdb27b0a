// Replacement for the web cache library (obfuscated g.a): the interceptor's builder, which keeps
// the cache settings.
package g.a;

import android.content.Context;

import g.a.l.a_2;

import java.io.File;

public class i_2 {

    public static class b_2 {
        public final Context context;
        public File cacheDir;
        public File dynamicCacheDir;
        public long cacheSize;
        public long connectTimeoutSecond;
        public long readTimeoutSecond;
        public a_2 extensions;
        public boolean debug;
        public boolean assetsSuffixMode;

        public b_2(Context context) {
            this.context = context;
        }

        public b_2 a(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public b_2 b(File dynamicCacheDir) {
            this.dynamicCacheDir = dynamicCacheDir;
            return this;
        }

        public b_2 a(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public b_2 b(long connectTimeoutSecond) {
            this.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        public b_2 c(long readTimeoutSecond) {
            this.readTimeoutSecond = readTimeoutSecond;
            return this;
        }

        public b_2 a(a_2 extensions) {
            this.extensions = extensions;
            return this;
        }

        public b_2 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public b_2 b(boolean assetsSuffixMode) {
            this.assetsSuffixMode = assetsSuffixMode;
            return this;
        }
    }
}
