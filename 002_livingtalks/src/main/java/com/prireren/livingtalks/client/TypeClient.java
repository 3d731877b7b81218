/*
 * Drives the Manage session bean end to end against type records. It builds three TypeModels,
 * connects through the home obtained from LTUtils, and runs a create, read and remove cycle on one
 * of them. It then creates all three, edits one through a get-modify-set round trip, and finally
 * lists and removes every key the bean reports. Any failure aborts the remaining steps and prints
 * the stack trace.
 */
package com.prireren.livingtalks.client;

import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.ejb.ManageHome;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.TypeModel;

import java.util.Collection;
import java.util.Iterator;

public class TypeClient {
    public static void main(String[] args) {
        TypeModel t1 = new TypeModel();
        TypeModel t2 = new TypeModel();
        TypeModel t3 = new TypeModel();

        t1.clear();
        t1.setKey("001");
        t1.setDescription("Desc 001");
        t2.clear();
        t2.setKey("002");
        t2.setDescription("Desc 002 (to be found)");
        t3.clear();
        t3.setKey("003");
        t3.setDescription("Desc 003");

        try {
            System.out.println(">>>connecting...");
            ManageHome home = LTUtils.getManageHome();
            System.out.println(">>>creating session bean...");
            Manage mgr = home.create();
            System.out.println(">>>create, update, find, and delete:");
            mgr.createType(t1);
            System.out.println(
                mgr.getTypeShortmodel("001").getName() + ": " +
                mgr.getTypeModel("001").getDescription());
            mgr.removeType("001");

            mgr.createType(t3);
            mgr.createType(t2);
            mgr.createType(t1);
            // The fetched model is changed only locally; the new description takes effect once
            // setTypeModel sends it back.
            TypeModel tt = mgr.getTypeModel("002");
            tt.setDescription("Modified Desc 002 (to be found)");
            mgr.setTypeModel(tt);
            System.out.println(
                mgr.getTypeShortmodel("002").getName() + ": " +
                mgr.getTypeModel("002").getDescription());
            // Each key is read, printed and removed in the same pass, so the types created above
            // are removed again.
            Collection c = mgr.getTypeKeysAll();
            Iterator i = c.iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                TypeModel model = mgr.getTypeModel(key);
                System.out.println(
                    model.getName() + ": " +
                    model.getDescription());
                mgr.removeType(key);
            }
            System.out.println(">>>all done.");
        }
        catch (Exception e) {
            System.err.println(">>>Caught an exception<<<");
            e.printStackTrace();
        }
    }
}
