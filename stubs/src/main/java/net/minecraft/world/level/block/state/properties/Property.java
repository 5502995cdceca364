package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** Stand-in for a block state property: a name and the values it may take. */
public class Property<T> {
    private final String name;
    private final List<T> possibleValues;

    protected Property(String name, List<T> possibleValues) {
        this.name = name;
        this.possibleValues = possibleValues;
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return possibleValues;
    }
}
