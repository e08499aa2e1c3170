// Stand-in for the missing native strings library (com.game.Speed). Not the real thing: it holds
// no text of its own and returns the text of the file named by the system property
// "speed.strings" (tests and the start write that file, e.g. from backend.BackendServer.stringsJson).
package com.game;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Speed {
    /**
     * @return the file's text, or "" when the property is unset or the file unreadable
     */
    public static String speed() {
        String path = System.getProperty("speed.strings");
        if (path == null || path.isEmpty()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
