package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Facebook Conceal's Entity: the name that encrypted data is bound to.
 */
public class Entity {

    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    public byte[] getBytes() {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
