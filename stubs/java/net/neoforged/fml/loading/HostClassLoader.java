// Stand-in for the loader's transforming class loader: defines every class of the class path itself, passed
// through the Mixin transformer, but shares the JDK, Mixin, this launcher and the test framework with its parent.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class HostClassLoader extends URLClassLoader {

    private static final List<String> SHARED = List.of(
            "org.spongepowered.", "net.neoforged.fml.loading.", "org.junit.", "org.opentest4j.", "org.apiguardian.");

    private final IMixinTransformer transformer;

    HostClassLoader(URL[] urls, IMixinTransformer transformer) {
        super("host", urls, ClassLoader.getPlatformClassLoader());
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : SHARED) {
            if (name.startsWith(prefix)) {
                return Launcher.class.getClassLoader().loadClass(name);
            }
        }
        return super.loadClass(name, resolve);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        URL resource = findResource(name.replace('.', '/') + ".class");
        if (resource == null) {
            throw new ClassNotFoundException(name);
        }
        try (InputStream in = resource.openStream()) {
            byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
