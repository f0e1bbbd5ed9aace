// Stand-in for Forge's LazyOptional: a value supplied on demand until it is invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private volatile boolean valid = true;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public Optional<T> resolve() {
        // The supplier runs again on every call here, whereas Forge's LazyOptional calls it once
        // and keeps the result.
        return valid && supplier != null ? Optional.ofNullable(supplier.get()) : Optional.empty();
    }

    public boolean isPresent() {
        return resolve().isPresent();
    }

    public void ifPresent(Consumer<? super T> consumer) {
        resolve().ifPresent(consumer);
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        Optional<T> value = resolve();
        return value.isPresent() ? LazyOptional.of(() -> mapper.apply(value.get())) : empty();
    }

    public T orElse(T other) {
        return resolve().orElse(other);
    }

    public void invalidate() {
        valid = false;
    }
}
