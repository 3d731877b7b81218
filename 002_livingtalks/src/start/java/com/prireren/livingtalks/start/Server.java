package com.prireren.livingtalks.start;

import java.io.File;
import java.util.Properties;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * Starts TomEE embedded and deploys the exploded web application as /livingtalks. Settings are
 * system properties: livingtalks.port (8080), livingtalks.webapp (the exploded web application),
 * livingtalks.data (the folder of the HSQLDB database), livingtalks.users (the users file of the
 * login, see META-INF/context.xml) and livingtalks.base (the container's working folder, rebuilt
 * at each start).
 */
public class Server
{
    public static void main(String[] args) throws Exception
    {
        int port = Integer.getInteger("livingtalks.port", 8080).intValue();
        File webapp = new File(System.getProperty("livingtalks.webapp", "webroot"));
        File data = new File(System.getProperty("livingtalks.data", "data")).getAbsoluteFile();
        System.setProperty("livingtalks.users",
            new File(System.getProperty("livingtalks.users", "conf/users.xml")).getAbsolutePath());

        Properties props = new Properties();
        props.setProperty("openejb.additional.exclude", "openjdk-orb");
        props.setProperty("db", "new://Resource?type=DataSource");
        props.setProperty("db.JdbcDriver", "org.hsqldb.jdbcDriver");
        props.setProperty("db.JdbcUrl", "jdbc:hsqldb:file:" + new File(data, "db") + ";hsqldb.write_delay=false");
        props.setProperty("db.UserName", "sa");
        props.setProperty("db.Password", "");
        props.setProperty("db.JtaManaged", "true");

        Configuration configuration = new Configuration();
        configuration.setHttpPort(port);
        configuration.setStopPort(Integer.getInteger("livingtalks.stopPort", port + 1).intValue());
        configuration.setDir(new File(System.getProperty("livingtalks.base", "target/tomee")).getAbsolutePath());
        configuration.setProperties(props);

        Container container = new Container();
        container.setup(configuration);
        container.start();
        container.deploy("livingtalks", webapp, true);
        System.out.println("LivingTalks runs at http://localhost:" + port + "/livingtalks/");
        container.await();
    }
}
