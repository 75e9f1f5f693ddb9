// Stand-in for Minecraft's RandomSource: only what syvedor calls; not the real game (java.util.Random inside).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188500_() { return r.nextDouble(); }
            public boolean m_188499_() { return r.nextBoolean(); }
            public double m_188583_() { return r.nextGaussian(); }
        };
    }
    int m_188503_(int bound);
    float m_188501_();
    double m_188500_();
    boolean m_188499_();
    double m_188583_();
    default double m_216328_(double mean, double spread) { return mean + spread * (m_188500_() - m_188500_()); }
}
