// Fills the tables of src/main/java/unnamed/SqlLexer2.java from the lexer JFlex writes from SqlLexer2.flex (README:
// "The SQL lexer's tables"). JFlex numbers the actions in its own order, so each state's action is renumbered to the
// case of SqlLexer2's switch that runs the same code; the other tables are copied as JFlex wrote them.
// Usage: java -cp <classes of the generated SqlLexer2Spec>:<program classpath> FillSqlLexer2.java <SqlLexer2Spec.java> <SqlLexer2.java>

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FillSqlLexer2 {
    private static final String LITERAL = "\"(?:[^\"\\\\]++|\\\\.)*+\"(?:\\s*+\\+\\s*+\"(?:[^\"\\\\]++|\\\\.)*+\")*+";

    public static void main(String[] args) throws Exception {
        String generated = Files.readString(Path.of(args[0]));
        Path target = Path.of(args[1]);
        String lexer = Files.readString(target);

        // JFlex's action number -> SqlLexer2's case number, matched by their code.
        Map<Integer, Integer> caseOf = new HashMap<>();
        Map<String, Integer> lexerCases = new HashMap<>();
        String lexerSwitch = lexer.substring(lexer.indexOf("switch (workingValue)"));
        Matcher m = Pattern.compile("case (\\d+):\\s*((?:setLexicalState\\(\\d+\\);|pushBack\\(\\d+\\);|\\s)*(?:return [^;]*;|continue;))")
            .matcher(lexerSwitch);
        while (m.find()) lexerCases.putIfAbsent(m.group(2).replaceAll("\\s", ""), Integer.parseInt(m.group(1)));
        m = Pattern.compile("case (\\d+):\\s*\\{(.*?)\\}\\s*// fall through", Pattern.DOTALL).matcher(generated);
        while (m.find()) {
            String code = m.group(2).replace("yypushback(", "pushBack(");
            Matcher begin = Pattern.compile("yybegin\\((\\w+)\\);").matcher(code);
            StringBuilder normal = new StringBuilder();
            while (begin.find()) begin.appendReplacement(normal, "setLexicalState(" + stateNumber(generated, begin.group(1)) + ");");
            begin.appendTail(normal);
            String key = normal.toString().replaceAll("\\s", "");
            Integer number = lexerCases.get(key.isEmpty() ? "continue;" : key);
            if (number == null) throw new IllegalStateException("SqlLexer2 has no case running: " + code.trim());
            caseOf.put(Integer.parseInt(m.group(1)), number);
        }

        Field field = Class.forName("unnamed.SqlLexer2Spec").getDeclaredField("ZZ_ACTION");
        field.setAccessible(true);
        int[] actions = ((int[]) field.get(null)).clone();
        for (int i = 0; i < actions.length; i++) if (actions[i] != 0) actions[i] = caseOf.get(actions[i]);

        lexer = fill(lexer, "unpackCharMapHigh", size(generated, "zzUnpackcmap_top"), packed(generated, "ZZ_CMAP_TOP_PACKED_0"));
        lexer = fill(lexer, "unpackCharMapLow", size(generated, "zzUnpackcmap_blocks"), packed(generated, "ZZ_CMAP_BLOCKS_PACKED_0"));
        lexer = fill(lexer, "unpackActionTokens", actions.length, runLengths(actions));
        lexer = fill(lexer, "unpackRowOffsets", size(generated, "zzUnpackRowMap"), packed(generated, "ZZ_ROWMAP_PACKED_0"));
        lexer = fill(lexer, "unpackTransitions", size(generated, "zzUnpacktrans"), packed(generated, "ZZ_TRANS_PACKED_0"));
        lexer = fill(lexer, "unpackStateAttributes", size(generated, "zzUnpackAttribute"), packed(generated, "ZZ_ATTRIBUTE_PACKED_0"));
        Files.writeString(target, lexer);
        System.out.println("Filled " + target + "; JFlex action -> SqlLexer2 case: " + caseOf);
    }

    private static int stateNumber(String generated, String name) {
        Matcher m = Pattern.compile("static final int " + name + " = (\\d+);").matcher(generated);
        if (!m.find()) throw new IllegalStateException("no lexical state " + name);
        return Integer.parseInt(m.group(1));
    }

    private static int size(String generated, String method) {
        Matcher m = Pattern.compile(method + "\\(\\) \\{\\s*int \\[\\] result = new int\\[(\\d+)\\];").matcher(generated);
        if (!m.find()) throw new IllegalStateException("no table " + method);
        return Integer.parseInt(m.group(1));
    }

    private static String packed(String generated, String name) {
        Matcher m = Pattern.compile(name + " =\\s*(" + LITERAL + ");").matcher(generated);
        if (!m.find()) throw new IllegalStateException("no table " + name);
        return m.group(1);
    }

    /** The table as JFlex packs one: (count, value) pairs of chars, as a Java string literal. */
    private static String runLengths(int[] values) {
        StringBuilder literal = new StringBuilder("\"");
        for (int i = 0; i < values.length; ) {
            int count = 1;
            while (i + count < values.length && values[i + count] == values[i] && count < 0xFFFF) count++;
            literal.append(escape(count)).append(escape(values[i]));
            i += count;
        }
        return literal.append('"').toString();
    }

    /** Octal below 256 as JFlex writes it (a \\u escape of a line end or quote would end the literal), else \\u. */
    private static String escape(int value) {
        return value < 256 ? "\\" + Integer.toOctalString(value) : String.format("\\u%04x", value);
    }

    /** SqlLexer2's statement "int[] result = new int[N]; unpackX(<table>, 0, result);" with the new size and table. */
    private static String fill(String lexer, String unpack, int size, String literal) {
        Matcher m = Pattern.compile("new int\\[\\d+\\]; " + unpack + "\\(" + LITERAL + ", 0, result\\)").matcher(lexer);
        if (!m.find()) throw new IllegalStateException("SqlLexer2 has no " + unpack + " call");
        return lexer.substring(0, m.start()) + "new int[" + size + "]; " + unpack + "(" + literal + ", 0, result)" + lexer.substring(m.end());
    }
}
