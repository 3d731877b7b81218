package com.prireren.flabes.util.ejb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** provides utilities related to Enterprise JavaBeans. */
public class EJBUtils {
  private EJBUtils () {
  }

  /** returns the names of the container-managed fields of the given (model
      or CMP entity bean) class: its public non-static fields, those of the
      superclasses first, each class's in declaration order. */
  public static List getCMPfieldNames (Class cls) {
    LinkedList classes = new LinkedList ();
    for (Class c = cls; c != null; c = c.getSuperclass ()) {
      classes.addFirst (c);
    }
    List result = new ArrayList ();
    for (int i = 0; i < classes.size (); i++) {
      Field[] fields = ((Class) classes.get (i)).getDeclaredFields ();
      for (int f = 0; f < fields.length; f++) {
        int modifiers = fields [f].getModifiers ();
        if (Modifier.isPublic (modifiers) && !Modifier.isStatic (modifiers)) {
          result.add (fields [f].getName ());
        }
      }
    }
    return result;
  }
}
