// Stand-in for DataFixerUpper's RecordCodecBuilder: only what syvedor calls; not the real library.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.function.Function;

// One field read from a JSON object; create() joins the fields into a codec.
public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> reader;
    private RecordCodecBuilder(Function<JsonObject, F> reader) { this.reader = reader; }
    public static <O, F> RecordCodecBuilder<O, F> of(Function<JsonObject, F> reader) { return new RecordCodecBuilder<>(reader); }
    public F read(JsonObject json) { return reader.apply(json); }
    public static <O> Codec<O> create(Function<Instance<O>, Applied<O>> builder) {
        Applied<O> applied = builder.apply(new Instance<>());
        return json -> applied.build(json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
    }
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new P1<>(t1); }
    }
    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public Applied<O> apply(Instance<O> instance, Function<T1, O> function) { return json -> function.apply(t1.read(json)); }
    }
    @FunctionalInterface
    public interface Applied<O> {
        O build(JsonObject json);
    }
}
