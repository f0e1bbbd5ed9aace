/*
 * Per-player spawn-selection state with a small lifecycle: beginSearch claims a search, failSearch
 * releases it, complete records the chosen id and respawn block, and reset returns everything to
 * the initial state. Only the completion flag, the choice and the fallback respawn are written to
 * NBT. The search flag and the hold position are cleared on every complete, reset, copy and load.
 */
package de.draleza.spawnselection.data;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.INBTSerializable;

public final class PlayerSpawnData implements INBTSerializable<CompoundTag> {
    private static final String COMPLETED_KEY = "Completed";
    private static final String CHOICE_KEY = "SelectedChoice";
    private static final String FALLBACK_RESPAWN_KEY = "FallbackRespawn";

    private boolean completed;
    /**
     * An empty string stands for "no choice", both initially and after reset.
     */
    private String selectedChoice = "";
    private BlockPos fallbackRespawn;

    // Transient state, never written to NBT
    private boolean searchInProgress;
    private Vec3 holdPosition;

    public boolean isCompleted() {
        return completed;
    }

    public String selectedChoice() {
        return selectedChoice;
    }

    public boolean isSearchInProgress() {
        return searchInProgress;
    }

    public Optional<BlockPos> fallbackRespawn() {
        return Optional.ofNullable(fallbackRespawn);
    }

    /**
     * Returns false without changing state when the selection is done or a search is already
     * running, so a second request cannot start another search.
     */
    public boolean beginSearch() {
        if (completed || searchInProgress) {
            return false;
        }
        searchInProgress = true;
        return true;
    }

    public void failSearch() {
        searchInProgress = false;
    }

    public void complete(String choiceId, BlockPos respawnPosition) {
        selectedChoice = choiceId;
        fallbackRespawn = respawnPosition.m_7949_();
        completed = true;
        searchInProgress = false;
        holdPosition = null;
    }

    public void reset() {
        completed = false;
        selectedChoice = "";
        fallbackRespawn = null;
        searchInProgress = false;
        holdPosition = null;
    }

    /**
     * Returns the position the player is held at, fixing it to the given position on first call.
     */
    public Vec3 holdPosition(Vec3 currentPosition) {
        // Later calls ignore their argument until complete, reset, copyFrom or deserializeNBT set
        // the field back to null. After that, the next call pins the player at their new position.
        if (holdPosition == null) {
            holdPosition = currentPosition;
        }
        return holdPosition;
    }

    public void copyFrom(PlayerSpawnData other) {
        completed = other.completed;
        selectedChoice = other.selectedChoice;
        fallbackRespawn = other.fallbackRespawn == null ? null : other.fallbackRespawn.m_7949_();
        // Transient state is not carried over, so the new entity starts with no running search and
        // captures its own hold position.
        searchInProgress = false;
        holdPosition = null;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(COMPLETED_KEY, completed);
        tag.m_128359_(CHOICE_KEY, selectedChoice);
        // A null fallback is simply left out. deserializeNBT then finds no long tag and leaves the
        // field null.
        if (fallbackRespawn != null) {
            tag.m_128356_(FALLBACK_RESPAWN_KEY, fallbackRespawn.m_121878_());
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        completed = tag.m_128471_(COMPLETED_KEY);
        selectedChoice = tag.m_128461_(CHOICE_KEY);
        // 4 is the NBT type id of a long tag
        fallbackRespawn = tag.m_128425_(FALLBACK_RESPAWN_KEY, 4)
                ? BlockPos.m_122022_(tag.m_128454_(FALLBACK_RESPAWN_KEY))
                : null;
        searchInProgress = false;
        holdPosition = null;
    }
}
