// Stand-in for Forge's ForgeConfigSpec: only what syvedor calls; not the real Forge. Values start at their defaults; the host sets those its config file names.
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final Map<String, DoubleValue> values;
    private ForgeConfigSpec(Map<String, DoubleValue> values) { this.values = values; }
    public Map<String, DoubleValue> getValues() { return values; }

    public static class Builder {
        private final Map<String, DoubleValue> values = new LinkedHashMap<>();
        public Builder comment(String... lines) { return this; }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(defaultValue);
            values.put(name, value);
            return value;
        }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class DoubleValue implements Supplier<Double> {
        private double value;
        DoubleValue(double defaultValue) { this.value = defaultValue; }
        public Double get() { return value; }
        public void set(double value) { this.value = value; }
    }
}
