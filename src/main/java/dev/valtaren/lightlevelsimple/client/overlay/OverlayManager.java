/*
 * Keeps a per-section cache of label meshes around the camera and rebuilds it a little at a time.
 * computeCache is the driver. It updates the camera section and range, re-queues cached sections
 * when marker settings or sky darkness change, and periodically queues non-air sections that are
 * neither cached nor known empty. It then evicts meshes out of range and rebuilds queued sections
 * nearest-first within a per-call budget. Block changes enter through updateBlockPos and
 * updateSection. All state is static and shared by these methods.
 */
package dev.valtaren.lightlevelsimple.client.overlay;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;

import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.config.ConfigRender;
import dev.valtaren.lightlevelsimple.client.label.LightLevelEvaluator;
import dev.valtaren.lightlevelsimple.client.label.LightLevelLabel;
import dev.valtaren.lightlevelsimple.client.render.LightLevelDrawer;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public final class OverlayManager {

    /**
     * Section holding the camera. Every range and distance check measures from here.
     */
    private static SectionPos playerPos = SectionPos.of(0, 0, 0);
    /**
     * Owns each SectionMeshBuffers it holds. Every removal path closes the buffer it drops.
     */
    private static final Object2ObjectOpenHashMap<SectionPos, SectionMeshBuffers> cachedBuffers = new Object2ObjectOpenHashMap<>();
    /**
     * Packed section longs waiting for a rebuild. Being a set, repeated requests for one section
     * collapse into one.
     */
    private static final LongOpenHashSet pendingUpdates = new LongOpenHashSet();
    /**
     * Sections whose last rebuild produced no labels. Discovery skips them until a block update, a
     * marker setting change or leaving the range removes them.
     */
    private static final LongOpenHashSet knownEmptySections = new LongOpenHashSet();

    /**
     * Replaced with the capped range on each computeCache and clear. The default only matters
     * before the first of those calls.
     */
    static int computationDistance = ConfigRender.createDefault().overlayRange;
    /**
     * Integer.MIN_VALUE acts as a never-seen marker, so the first real comparison always differs.
     */
    private static int lastSkyDarken = Integer.MIN_VALUE;
    private static int lastDiscoveryChunkX = Integer.MIN_VALUE;
    private static int lastDiscoveryChunkZ = Integer.MIN_VALUE;
    private static int lastDiscoveryRange = Integer.MIN_VALUE;
    /**
     * Countdown in computeCache calls until the next forced discovery.
     */
    private static int discoveryCooldown = 0;

    /**
     * Snapshot of the marker flags, used only to detect that one of them changed.
     */
    private static boolean cachedShowSafeSpots = true;
    private static boolean cachedShowDaylightValue = false;
    private static boolean cachedDaylightOwnColor = false;

    /**
     * Set on each computeCache call, even when the overlay is disabled.
     */
    private static Frustum lastFrustum;

    public static void toggleEnabled() {
        // Flipping the flag also clears the cache, which frees every mesh, and then writes the
        // config to disk.
        ConfigPersistence.get().enabled = !ConfigPersistence.get().enabled;
        clear();
        ConfigPersistence.persistToDisk();
    }

    public static boolean isEnabled() {
        return ConfigPersistence.get().enabled;
    }

    /**
     * Returns the live map, so changes made by later computeCache calls show through it.
     */
    public static Object2ObjectOpenHashMap<SectionPos, SectionMeshBuffers> viewCache() {
        return cachedBuffers;
    }

    /**
     * Caps the configured range at render distance plus one. Config 8 with render 12 gives 8.
     * Config 32 with render 12 gives 13.
     */
    private static int overlayRange() {
        int configRange = ConfigPersistence.get().render.overlayRange;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null && minecraft.options != null) {
            return Math.min(configRange, minecraft.options.renderDistance().get() + 1);
        }
        return configRange;
    }

    private static boolean outOfRange(SectionPos sPos) {
        return outOfRange(sPos, playerPos);
    }

    /**
     * Square (Chebyshev) test on x and z only, with y ignored. With a distance of 8, a section 8
     * columns away is in range and one 9 away is out.
     */
    public static boolean outOfRange(SectionPos one, SectionPos two) {
        int absX = Math.abs(one.x() - two.x());
        int absZ = Math.abs(one.z() - two.z());
        return absX > computationDistance || absZ > computationDistance;
    }

    /**
     * Manhattan distance on x and z, used only to pick the nearest pending section.
     */
    private static int horizontalDistance(SectionPos section) {
        return Math.abs(section.x() - playerPos.x()) + Math.abs(section.z() - playerPos.z());
    }

    /**
     * Closes every mesh and resets every marker to Integer.MIN_VALUE. The next computeCache
     * therefore rediscovers the whole range and reads the sky darkening again.
     */
    public static void clear() {
        pendingUpdates.clear();
        knownEmptySections.clear();
        cachedBuffers.values().forEach(SectionMeshBuffers::close);
        cachedBuffers.clear();
        computationDistance = overlayRange();
        lastSkyDarken = Integer.MIN_VALUE;
        lastDiscoveryChunkX = Integer.MIN_VALUE;
        lastDiscoveryChunkZ = Integer.MIN_VALUE;
        lastDiscoveryRange = Integer.MIN_VALUE;
        discoveryCooldown = 0;
        lastFrustum = null;
        resetMarkerSettingsCache();
    }

    private static void resetMarkerSettingsCache() {
        cachedShowSafeSpots = ConfigPersistence.get().marker.showSafeSpots;
        cachedShowDaylightValue = ConfigPersistence.get().marker.showDaylightValue;
        cachedDaylightOwnColor = ConfigPersistence.get().marker.daylightOwnColor;
    }

    /**
     * Sections out of range are never queued, so the queue holds only work that could still be
     * kept.
     */
    private static void enqueueSection(SectionPos sectionPos) {
        if (outOfRange(sectionPos)) {
            return;
        }
        pendingUpdates.add(sectionPos.asLong());
    }

    private static void enqueueAllCachedSections() {
        for (SectionPos sectionPos : cachedBuffers.keySet()) {
            enqueueSection(sectionPos);
        }
    }

    private static SectionPos dequeueNearestPending() {
        // Entries left behind by camera movement are pruned before the nearest one is chosen.
        pendingUpdates.removeIf(pending -> outOfRange(SectionPos.of(pending)));
        if (pendingUpdates.isEmpty()) {
            return null;
        }

        // The placeholder is always replaced, because the set is not empty and every distance is
        // below Integer.MAX_VALUE. On a tie, the first entry iterated wins.
        long nearestPacked = Long.MIN_VALUE;
        int nearestDistance = Integer.MAX_VALUE;
        for (long packed : pendingUpdates) {
            int distance = horizontalDistance(SectionPos.of(packed));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestPacked = packed;
            }
        }

        pendingUpdates.remove(nearestPacked);
        return SectionPos.of(nearestPacked);
    }

    private static void markDirtyIfMarkerSettingsChanged() {
        boolean showSafe = ConfigPersistence.get().marker.showSafeSpots;
        boolean showDay = ConfigPersistence.get().marker.showDaylightValue;
        boolean daylightOwnColor = ConfigPersistence.get().marker.daylightOwnColor;

        if (showSafe == cachedShowSafeSpots
                && showDay == cachedShowDaylightValue
                && daylightOwnColor == cachedDaylightOwnColor) {
            return;
        }

        cachedShowSafeSpots = showSafe;
        cachedShowDaylightValue = showDay;
        cachedDaylightOwnColor = daylightOwnColor;
        // Changing any of the three flags can change which sections have labels, so the
        // known-empty record is dropped and every cached section is rebuilt.
        knownEmptySections.clear();
        enqueueAllCachedSections();
    }

    /**
     * Labels are judged by the block above the floor. A change at the bottom layer of a section
     * can therefore affect floor blocks in the top layer of the section below. A change at y=64,
     * the lowest y of section 4, dirties section 3 as well.
     */
    public static void updateBlockPos(BlockPos pos) {
        SectionPos sPos = SectionPos.of(pos);
        if (sPos.minBlockY() == pos.getY()) {
            updateSection(sPos.offset(0, -1, 0));
        }
        updateSection(sPos);
    }

    public static void updateSection(SectionPos sPos) {
        if (outOfRange(sPos)) {
            return;
        }
        // Forgetting the empty mark lets the rebuild record the section again, as empty or with a
        // mesh.
        knownEmptySections.remove(sPos.asLong());
        enqueueSection(sPos);
    }

    public static Frustum lastFrustum() {
        return lastFrustum;
    }

    /**
     * Turns a label into packed lightmap coordinates, with block light in bits 4 and up and sky
     * light in bits 20 and up. With brightness 3, block 2 and sky 10: boost is 3, the minimum
     * block value is 8, block becomes 8 and sky becomes 13. With brightness 0 there is no boost
     * and no minimum.
     */
    private static int lightmapFor(LightLevelLabel label) {
        int brightness = ConfigPersistence.get().render.overlayBrightness;
        int boost = Math.min(15, brightness);
        int minBlock = brightness <= 0 ? 0 : Math.min(15, brightness + 5);
        int block = Math.min(15, Math.max(minBlock, label.blockLevel() + boost));
        int sky = Math.min(15, label.skyLevel() + boost);
        return block << 4 | sky << 20;
    }

    /**
     * Evaluates all 16×16×16 positions of the section. If none gives a label, the passed buffer is
     * closed and null is returned. Otherwise the buffer is reused or created, the labels are drawn
     * into a temporary native buffer, and the result is uploaded.
     */
    private static SectionMeshBuffers rebuildSectionMesh(
            LightLevelDrawer drawer,
            SectionPos sPos,
            ClientLevel level,
            SectionMeshBuffers buffer,
            LightLevelDrawer.MeshStyle meshStyle) {
        BlockPos sectionOrigin = sPos.origin();
        // A section lies inside a single chunk, so one chunk lookup serves all 4096 positions.
        LevelChunk computationChunk = level.getChunkAt(sectionOrigin);
        ObjectArrayList<LightLevelLabel> labels = null;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    BlockPos pos = sectionOrigin.offset(x, y, z);
                    BlockState blockState = computationChunk.getBlockState(pos);
                    Optional<LightLevelLabel> label = LightLevelEvaluator.evaluate(
                            level,
                            computationChunk,
                            pos,
                            new Vec3i(x, y, z),
                            blockState);
                    if (!label.isEmpty()) {
                        if (labels == null) {
                            // Allocated only once the first label is found, so empty sections
                            // allocate nothing. 300 is just the starting capacity.
                            labels = new ObjectArrayList<>(300);
                        }
                        labels.add(label.get());
                    }
                }
            }
        }

        if (labels == null) {
            if (buffer != null) {
                buffer.close();
            }
            return null;
        }

        if (buffer == null) {
            buffer = new SectionMeshBuffers();
        }

        // Fixed capacity of 1536 * 512 = 786,432 bytes of native memory, freed once the mesh is
        // on the GPU.
        ByteBufferBuilder memory = ByteBufferBuilder.exactlySized(1536 * 512);
        BufferBuilder builder = new BufferBuilder(
                memory,
                drawer.primitiveTopology(),
                drawer.vertexFormat());

        for (LightLevelLabel label : labels) {
            drawer.emit(label, builder, lightmapFor(label), meshStyle);
        }

        // The built mesh lives in memory, so the upload has to come before memory is closed.
        buffer.upload(builder.build(), LightLevelEvaluator.MESH_SOURCE);
        memory.close();
        return buffer;
    }

    /**
     * Movement within the same chunk column does not trigger discovery, because y is not compared.
     */
    private static boolean needsDiscovery() {
        return playerPos.x() != lastDiscoveryChunkX
                || playerPos.z() != lastDiscoveryChunkZ
                || computationDistance != lastDiscoveryRange;
    }

    /**
     * Scans (2d+1)² chunk columns, so a distance of 8 gives 289. Unloaded chunks are skipped, as
     * are null or all-air sections and sections already cached or known empty.
     */
    private static void queueMissingSections(ClientLevel level) {
        lastDiscoveryChunkX = playerPos.x();
        lastDiscoveryChunkZ = playerPos.z();
        lastDiscoveryRange = computationDistance;
        // Only a camera or range change moves sections out of range, and both bring discovery
        // here. Known-empty sections out there are forgotten, as their block updates are no longer
        // followed.
        knownEmptySections.removeIf(packed -> outOfRange(SectionPos.of(packed)));

        for (int xx = -computationDistance; xx <= computationDistance; xx++) {
            for (int zz = -computationDistance; zz <= computationDistance; zz++) {
                int chunkX = playerPos.x() + xx;
                int chunkZ = playerPos.z() + zz;
                if (!level.hasChunk(chunkX, chunkZ)) {
                    continue;
                }

                LevelChunk chunk = level.getChunk(chunkX, chunkZ);
                LevelChunkSection[] sections = chunk.getSections();
                for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
                    LevelChunkSection section = sections[sectionIndex];
                    if (section == null || section.hasOnlyAir()) {
                        continue;
                    }

                    // Section y is the chunk's lowest section index plus the array index.
                    SectionPos chunkSection = SectionPos.of(chunkX, chunk.getMinSectionY() + sectionIndex, chunkZ);
                    long packed = chunkSection.asLong();
                    if (knownEmptySections.contains(packed) || cachedBuffers.containsKey(chunkSection)) {
                        continue;
                    }

                    enqueueSection(chunkSection);
                }
            }
        }
    }

    /**
     * The sky value baked into each label already has the darkening subtracted, so any change
     * means every cached mesh is rebuilt.
     */
    private static void markDirtyIfSkyDarkenChanged(Level level) {
        if (!(level instanceof ClientLevel clientLevel)) {
            return;
        }
        int skyDarken = clientLevel.getSkyDarken();
        if (skyDarken == lastSkyDarken) {
            return;
        }
        lastSkyDarken = skyDarken;
        enqueueAllCachedSections();
    }

    public static Object2ObjectOpenHashMap<SectionPos, SectionMeshBuffers> computeCache(
            BlockPos cameraPos,
            Level level,
            Frustum frustum) {
        // Returns null for a level that is not a client level or while the overlay is disabled.
        // The camera, range and frustum are still updated first in the disabled case.
        if (!(level instanceof ClientLevel clientLevel)) {
            return null;
        }

        playerPos = SectionPos.of(cameraPos);
        computationDistance = overlayRange();
        lastFrustum = frustum;

        if (!isEnabled()) {
            return null;
        }

        markDirtyIfMarkerSettingsChanged();
        markDirtyIfSkyDarkenChanged(level);
        // When discovery is already needed, the || skips the decrement. Otherwise the countdown
        // drops on each call and forces a rescan every 20th call. This picks up chunks that have
        // loaded since the last rescan.
        if (needsDiscovery() || --discoveryCooldown <= 0) {
            discoveryCooldown = 20;
            queueMissingSections(clientLevel);
        }

        LightLevelDrawer drawer = LightLevelDrawer.INSTANCE;
        LightLevelDrawer.MeshStyle meshStyle = LightLevelDrawer.MeshStyle.fromConfig();

        // Evict cached meshes outside the square computation radius.
        ObjectIterator<Object2ObjectMap.Entry<SectionPos, SectionMeshBuffers>> cacheIterator =
                cachedBuffers.object2ObjectEntrySet().fastIterator();
        while (cacheIterator.hasNext()) {
            Object2ObjectMap.Entry<SectionPos, SectionMeshBuffers> entry = cacheIterator.next();
            SectionPos sectionPos = entry.getKey();
            long packed = sectionPos.asLong();
            if (outOfRange(sectionPos)) {
                entry.getValue().close();
                cacheIterator.remove();
                // Evicted sections also leave the queue and the empty record, so no stale entries
                // point outside the range.
                pendingUpdates.remove(packed);
                knownEmptySections.remove(packed);
            }
        }

        // Drain the pending queue nearest-first, up to the per-tick budget.
        int budget = ConfigRender.chunkComputationsPerTick(ConfigPersistence.get().render.overlayRange);
        while (budget > 0) {
            SectionPos sectionPos = dequeueNearestPending();
            if (sectionPos == null) {
                break;
            }
            budget--;

            long packed = sectionPos.asLong();
            SectionMeshBuffers rebuilt = rebuildSectionMesh(
                    drawer,
                    sectionPos,
                    clientLevel,
                    cachedBuffers.get(sectionPos),
                    meshStyle);

            // An empty result is recorded as known empty so discovery skips the section, and any
            // cached entry for it is dropped.
            if (rebuilt == null) {
                knownEmptySections.add(packed);
                SectionMeshBuffers previous = cachedBuffers.remove(sectionPos);
                if (previous != null) {
                    previous.close();
                }
                continue;
            }

            knownEmptySections.remove(packed);
            cachedBuffers.put(sectionPos, rebuilt);
        }

        return cachedBuffers;
    }
}
