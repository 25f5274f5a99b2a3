/*
 * Gson type adapters that read loosely typed server JSON into String, Integer, Long and Double
 * without failing on nulls, booleans or numbers sent as strings. The numeric adapters share
 * readNumberText, which turns the next token into trimmed text or null. Null becomes 0 of the
 * matching type. Integer and long parsing fall back to a double parse that truncates, and only
 * text that no parse accepts raises JsonSyntaxException. Writing emits the value unchanged.
 */
package com.cydanix.zilib.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 容错的基础类型适配器：null读成""或0，数字可以是字符串，空字符串当0
 */
public class GsonTypeAdapters {

    /**
     * 读出数字的文字，null和空串返回null
     */
    private static String readNumberText(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            // A boolean becomes "1" or "0", so true reads as 1 and false as 0.
            return in.nextBoolean() ? "1" : "0";
        }
        // nextString also returns the text of a JSON number, so 5 and "5" read the same, and " 5 "
        // is trimmed to "5".
        String text = in.nextString().trim();
        // Empty text and the word null in any letter case, such as "NULL", count as missing.
        return text.isEmpty() || "null".equalsIgnoreCase(text) ? null : text;
    }

    public static class StringAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                // A JSON null reads as an empty string, so a field sent as null gets "" from this
                // adapter.
                return "";
            }
            if (token == JsonToken.BOOLEAN) {
                // A boolean is turned into its text, "true" or "false".
                return Boolean.toString(in.nextBoolean());
            }
            return in.nextString();
        }
    }

    public static class IntegerAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            out.value(value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            String text = readNumberText(in);
            if (text == null) {
                return 0;
            }
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                try {
                    // Text such as "3.9" or "1e3" fails the int parse and is cast from the double,
                    // giving 3 and 1000; values beyond the int range saturate, so "3000000000"
                    // reads as 2147483647.
                    return (int) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    // Text that neither parse accepts, such as "abc", fails the whole read.
                    throw new JsonSyntaxException(e2);
                }
            }
        }
    }

    public static class LongAdapter extends TypeAdapter<Long> {
        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            out.value(value);
        }

        @Override
        public Long read(JsonReader in) throws IOException {
            String text = readNumberText(in);
            if (text == null) {
                return 0L;
            }
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                try {
                    // The same fallback for long: "2.5" reads as 2.
                    return (long) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    throw new JsonSyntaxException(e2);
                }
            }
        }
    }

    public static class DoubleAdapter extends TypeAdapter<Double> {
        @Override
        public void write(JsonWriter out, Double value) throws IOException {
            out.value(value);
        }

        @Override
        public Double read(JsonReader in) throws IOException {
            String text = readNumberText(in);
            if (text == null) {
                return 0d;
            }
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                // Double has no second parse, so unparsable text fails at once.
                throw new JsonSyntaxException(e);
            }
        }
    }
}
