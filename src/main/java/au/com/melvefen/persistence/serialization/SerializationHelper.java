/*
 * Writes a class as its name and reads it back by loading that name through the MelveFen class
 * loader; a null read yields null.
 */
package au.com.melvefen.persistence.serialization;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import melvefen.MelveFen;

public class SerializationHelper {

	public static void writeClass(final Class clazz, final ObjectOutputStream stream) throws IOException {
		stream.writeObject(clazz.getName());
	}

	public static Class readClass(final ObjectInputStream stream) throws ClassNotFoundException, IOException {
		final Object obj = stream.readObject();
		if (obj == null) {
			return null;
		} else {
			return MelveFen.class.getClassLoader().loadClass(obj.toString());
		}
	}
}
