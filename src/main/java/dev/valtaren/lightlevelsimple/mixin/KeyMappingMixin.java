/*
 * Mixin accessor that lets client code read the input key a KeyMapping is currently bound to.
 */
package dev.valtaren.lightlevelsimple.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyMappingMixin {
    @Accessor("key")
    InputConstants.Key lightLevelSimple$getBoundKey();
}
