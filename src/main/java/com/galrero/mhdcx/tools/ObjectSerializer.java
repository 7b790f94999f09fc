/*
 * Turns an object graph into a byte array with Java's built-in serialisation and rebuilds an
 * object from such an array, all in memory; deserialize closes its stream even when reading fails.
 */
package com.galrero.mhdcx.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialisation to and from byte arrays.
 */
public final class ObjectSerializer {

    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing flushes the object stream's buffered data into bytes, so the array must be taken
        // only after this.
        out.close();
        return bytes.toByteArray();
    }

    /**
     * The result must be cast by the caller; ClassNotFoundException comes when a class named in
     * the data is not on the classpath.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
