package dev.valtaren.lightlevelsimple;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Runs each test method on the copy of its class that the launcher's host loads, where the mod is
 * constructed and its mixins are woven, as the game runs it.
 */
public final class InHost implements InvocationInterceptor {

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                    ExtensionContext extensionContext) throws Throwable {
        invocation.skip();
        Class<?> hosted = Class.forName(context.getTargetClass().getName(), true, Launcher.host());
        Constructor<?> constructor = hosted.getDeclaredConstructor();
        constructor.setAccessible(true);
        Method method = hosted.getDeclaredMethod(context.getExecutable().getName());
        method.setAccessible(true);
        try {
            method.invoke(constructor.newInstance());
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
