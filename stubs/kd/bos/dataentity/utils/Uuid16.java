// Stand-in for the platform's Uuid16: a new random id of 16 characters.
package kd.bos.dataentity.utils;

import java.util.UUID;

public final class Uuid16 {
    private final String id;

    private Uuid16(String id) {
        this.id = id;
    }

    public static Uuid16 create() {
        return new Uuid16(UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    @Override
    public String toString() {
        return id;
    }
}
