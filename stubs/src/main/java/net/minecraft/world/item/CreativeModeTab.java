package net.minecraft.world.item;

/** Stand-in for a tab of the creative inventory; the console has no inventory screen. */
public class CreativeModeTab {
}
