package jp.com.elnovel.meyoshigr.utils;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class CSVUtils {
    /**
     * Writes the values as one line, separated by commas and ended by a line break. The values
     * are written as they are, without quoting.
     */
    public static void writeLine(Writer writer, List<String> values) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                line.append(',');
            }
            line.append(values.get(i));
        }
        line.append('\n');
        writer.write(line.toString());
    }
}
