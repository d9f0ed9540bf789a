package general;

import annotation.FieldMapping;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Reflection helpers of BddObject; the setters and types come from the FieldMapping fields, in
 * the same order as getFieldWithAnnotation returns them.
 */
public class General {
	public static Field[] getFieldWithAnnotation(Object ob, Class<? extends Annotation> annotation) {
		ArrayList<Field> result = new ArrayList<Field>();
		// Only fields declared on the object's own class are scanned, not inherited ones, and the
		// reflection API fixes no order for them.
		for (Field field : ob.getClass().getDeclaredFields()) if (field.isAnnotationPresent(annotation)) result.add(field);
		return result.toArray(new Field[0]);
	}

	// "set" followed by the field name with its first letter upper-cased: id_mois gives setId_mois
	public static String[] getSettersMethod(Object ob) {
		Field[] fields = getFieldWithAnnotation(ob, FieldMapping.class);
		String[] result = new String[fields.length];
		// Entries line up by index with getTypeOfFields, so setter i takes parameter type i.
		for (int i=0; i<fields.length; i++) result[i] = new StringBuilder("set").append(fields[i].getName().substring(0, 1).toUpperCase()).append(fields[i].getName().substring(1)).toString();
		return result;
	}

	public static Class[] getTypeOfFields(Object ob) {
		Field[] fields = getFieldWithAnnotation(ob, FieldMapping.class);
		Class[] result = new Class[fields.length];
		// Each entry must stay at the same index as its setter name, or the two arrays no longer
		// describe the same field.
		for (int i=0; i<fields.length; i++) result[i] = fields[i].getType();
		return result;
	}
}
