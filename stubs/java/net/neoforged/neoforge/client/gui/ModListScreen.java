// Stand-in for the loader's mods list: its config button opens the screen of a mod's registered factory.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ModListScreen extends Screen {

    public ModListScreen() {
        super(Component.translatable("fml.menu.mods.title"));
    }

    /** A mod that registered no factory has no config button: nothing opens. */
    public void openConfig(ModContainer container) {
        container.getCustomExtension(IConfigScreenFactory.class).ifPresent(
                factory -> Minecraft.getInstance().setScreenAndShow(factory.createScreen(container, this)));
    }
}
