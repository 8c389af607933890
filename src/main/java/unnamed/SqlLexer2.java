package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class SqlLexer2 extends DiffOptions {

    private static final int[] lexState =
            {0, 0, 1, 1, 2, 2, 3, 3, 4, 4};

    private static final int[] charMapHigh = buildLexState();

    private static int[] buildLexState() {
        int[] result = new int[4352]; unpackCharMapHigh("", 0, result); return result;
    }

    private static int unpackCharMapHigh(String packed, int offset, int[] result) {
        int i = 0; int j = offset; int l = packed.length();
        while (i < l) { int count = packed.charAt(i++); char value = packed.charAt(i++); do result[j++] = value; while (--count > 0); } return j;
    }

    private static final int[] charMapLow =
    buildCharMapLow();

    private static int[] buildCharMapLow() {
        int[] result = new int[6912]; unpackCharMapLow("", 0, result); return result;
    }

    private static int unpackCharMapLow(String packed, int offset, int[] result) {
        int i = 0; int j = offset; int l = packed.length();
        while (i < l) { int count = packed.charAt(i++); char value = packed.charAt(i++); do result[j++] = value; while (--count > 0); } return j;
    }


    private static final int[] actionTokens = buildActionTokens();

    private static int[] buildActionTokens() {
        int[] result = new int[57]; unpackActionTokens("", 0, result); return result;
    }

    private static int unpackActionTokens(String packed, int offset, int[] result) {
        int i = 0; int j = offset; int l = packed.length();
        while (i < l) { int count = packed.charAt(i++); char value = packed.charAt(i++); do result[j++] = value; while (--count > 0); } return j;
    }


    private static final int[] rowOffsets =
            buildRowOffsets();

    private static int[] buildRowOffsets() {
        int[] result = new int[57]; unpackRowOffsets("", 0, result); return result;
    }

    private static int unpackRowOffsets(String packed, int offset, int[] result) {
        int i = 0; int j = offset; int l = packed.length() - 1;
        while (i < l) { int high = packed.charAt(i++) << 16; result[j++] = high | packed.charAt(i++); } return j;
    }


    private static final int[] transitions =
            buildTransitions();

    private static int[] buildTransitions() {
        int[] result = new int[1040]; unpackTransitions("", 0, result); return result;
    }

    private static int unpackTransitions(String packed, int offset, int[] result) {
        int i = 0; int j = offset; int l = packed.length();
        while (i < l) { int count = packed.charAt(i++); int value = packed.charAt(i++); value--; do result[j++] = value; while (--count > 0); } return j;
    }


    private static final String[] errorMessages = {"Unknown internal scanner error","Error: could not match input","Error: pushback value was too large"
    };
    private static final int[] stateAttributes =
            buildStateAttributes();

    private static int[] buildStateAttributes() {
        int[] result = new int[57]; unpackStateAttributes("", 0, result); return result;
    }

    private static int unpackStateAttributes(String packed, int offset, int[] result) {
        int i = 0; int j = offset; int l = packed.length();
        while (i < l) { int count = packed.charAt(i++); char value = packed.charAt(i++); do result[j++] = value; while (--count > 0); } return j;
    }


    private java.io.Reader input;
    private int currentState;
    private int lexicalState;
    private char[] buffer = new char[Math.min((16 << 10), maxBufferLimit())];
    private int markedPos;
    private int currentPos;
    private int startRead;
    private int endRead;
    private boolean atEof;
    private int surrogateCarry = 0;
    private int lastBase;
    private int lastOffset;
    @Override
    public int getOffset() {
        return (int) consumedChars;
    }
    private long consumedChars;
    private boolean atLineStart = true;
    private boolean stopped;



    private int maxBufferLimit() {
        return Integer.MAX_VALUE;
    }

    private boolean canGrowBuffer() {
        return true;
    }

    private static int classifyChar(int codePoint) {
        int hi = codePoint >> 8;
        int lo = codePoint & 255;
        return lo == codePoint ? charMapLow[lo] : charMapLow[charMapHigh[hi] | lo];
    }

    private boolean fillBuffer() {
        try {
            if (this.startRead > 0) {
                this.endRead += this.surrogateCarry;
                this.surrogateCarry = 0;
                System.arraycopy(this.buffer, this.startRead, this.buffer, 0, this.endRead - this.startRead);
                this.endRead -= this.startRead;
                this.currentPos -= this.startRead;
                this.markedPos -= this.startRead;
                this.startRead = 0;
            }
            if (this.currentPos >= this.buffer.length - this.surrogateCarry && canGrowBuffer()) {
                char[] newBuf = new char[Math.min(this.buffer.length * 2, maxBufferLimit())];
                System.arraycopy(this.buffer, 0, newBuf, 0, this.buffer.length);
                this.buffer = newBuf;
                this.endRead += this.surrogateCarry;
                this.surrogateCarry = 0;
            }
            int requested = this.buffer.length - this.endRead;
            int read = this.input.read(this.buffer, this.endRead, requested);
            if (read == 0) {
                if (requested == 0) {
                    throw new EOFException("Scan buffer limit reached [" + this.buffer.length + "");
                }
                throw new IOException("Reader returned 0 characters. See JFlex examples/zero-reader for a workaround.");
            }
            if (read > 0) {
                this.endRead += read;
                if (Character.isHighSurrogate(this.buffer[this.endRead - 1])) {
                    if (read == requested) {
                        this.endRead -= 1; this.surrogateCarry = 1;
                    } else {
                        int next = this.input.read();
                        if (next == -1) {
                            return true;
                        } else {
                            this.buffer[this.endRead++] = (char) next;
                        }
                    }
                }
                return false;
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void reset(java.io.Reader reader) {
        this.input = reader;
        this.atLineStart = true;
        this.atEof = this.stopped = false;
        this.markedPos = this.currentPos = this.startRead = this.endRead = 0;
        this.surrogateCarry = 0;
        this.lastBase = (0);
        this.lastOffset = (0);
        this.consumedChars = 0;
        this.lexicalState = (0);
        int target = Math.min((16 << 10), maxBufferLimit());
        if (this.buffer.length > target) {
            this.buffer = new char[target];
        }
    }

    public final void setLexicalState(int trackReturnValue) {
        this.lexicalState = trackReturnValue;
    }

    @Override
    public final int getMatchLength() {
        return this.markedPos - this.startRead;
    }

    private static void raiseInternalError(int errorCode) {
        String message;
        try {
            message = errorMessages[errorCode];
        } catch (ArrayIndexOutOfBoundsException ex) {
            message = errorMessages[0];
        }
        throw new Error(message);
    }

    public void pushBack(int number) {
        if (number > getMatchLength()) {
            raiseInternalError(2);
        }
        this.markedPos -= number;
    }

    @Override
    public IndexedPayload nextToken() {
        int currentScanEnd = this.endRead;
        char[] buffer = this.buffer;
        int[] transitions = SqlLexer2.transitions;
        int[] rowMap = SqlLexer2.rowOffsets;
        int[] attrib = SqlLexer2.stateAttributes;
        while (true) {
        int btMarkedPos = this.markedPos;
        this.consumedChars += btMarkedPos - this.startRead;
        boolean eofFlag = false;
        int foundAction = -1;
        int currentCodePoint = 0;
        this.startRead = btMarkedPos;
        this.currentPos = btMarkedPos;
        int scanCursor0 = this.startRead;
        int scanEnd = currentScanEnd;
        int loopState = lexState[this.lexicalState];
        this.currentState = loopState;
        if ((attrib[loopState] & 1) == 1)
             foundAction = loopState;
        while (!eofFlag) {
             if (scanCursor0 < scanEnd) {
                 currentCodePoint = Character.codePointAt(buffer, scanCursor0, scanEnd);
                 scanCursor0 += Character.charCount(currentCodePoint);
             } else if (this.atEof) {
                 currentCodePoint = -1;
                 eofFlag = true;
                 continue;
            } else {
                this.currentPos = scanCursor0; this.markedPos = btMarkedPos;
                boolean eof = this.fillBuffer();
                scanCursor0 = this.currentPos; btMarkedPos = this.markedPos;
                buffer = this.buffer; scanEnd = currentScanEnd = this.endRead;
                if (eof) {
                    currentCodePoint = -1;
                    eofFlag = true;
                    continue;
                }
                currentCodePoint = Character.codePointAt(buffer, scanCursor0, scanEnd);
                scanCursor0 += Character.charCount(currentCodePoint);
            }
             int classId = classifyChar(currentCodePoint);
             int nextState = transitions[rowMap[loopState] + classId];
            if (nextState == -1) {
                 break;
            }
             loopState = nextState;
            int stateFlags = attrib[loopState];
            if ((stateFlags & 1) == 1) {
                 foundAction = loopState;
                 btMarkedPos = scanCursor0;
                if ((stateFlags & 8) == 8) {
                    break;
                }
            }
        }
        this.markedPos = btMarkedPos;
         if (eofFlag && this.startRead == this.currentPos) {
             this.atEof = true;
            switch (lexicalState) {
                case 58: continue;
                case 59: continue;
                case 60: continue;
                case 61: continue;
                case 62: continue;
                case 0: return null;
                case 2: return null;
                case 4: return null;
                case 6: return null;
                case 8: return null;
            }
            return null;
         }
        else {
            int workingValue = (foundAction < 0) ? foundAction : actionTokens[foundAction];
            switch (workingValue) {
                case 10:
                    setLexicalState(8);
                    return token(TokenType2.TYPE2, 2);
                case 13:
                    setLexicalState(2);
                    return token(TokenType2.COMMENT2, 4);
                case 11:
                    setLexicalState(0);
                    return token(TokenType2.COMMENT2, -4);
                case 16:
                    setLexicalState(4);
                    return token(TokenType2.COMMENT2, 3);
                case 3:
                    setLexicalState(0);
                    return token(TokenType2.TYPE);
                case 7:
                    return token(TokenType2.IDENTIFIER);
                case 8:
                    setLexicalState(0);
                    return token(TokenType2.TYPE2, -2);
                case 4:
                    setLexicalState(6);
                    return token(TokenType2.TYPE, 1);
                case 14:
                    return token(TokenType2.TYPE, -1);
                case 12:
                    setLexicalState(0);
                    return token(TokenType2.COMMENT2, -3);
                case 15:
                    pushBack(3);
                    return token(TokenType2.COMMENT);
                case 1:
                    continue;
                case 2:
                    return token(TokenType2.COMMENT);
                case 6:
                    setLexicalState(0);
                    return token(TokenType2.TYPE, -1);
                case 9:
                    return token(TokenType2.KEYWORD2);
                case 5:
                    return token(TokenType2.STRING);
                case 17:
                    continue;
                case 18:
                    continue;
                case 19:
                    continue;
                case 20:
                    continue;
                case 21:
                    continue;
                case 22:
                    continue;
                case 23:
                    continue;
                case 24:
                    continue;
                case 25:
                    continue;
                case 26:
                    continue;
                case 27:
                    continue;
                case 28:
                    continue;
                case 29:
                    continue;
                case 30:
                    continue;
                case 31:
                    continue;
                case 32:
                    continue;
                default:
                    raiseInternalError(1);
            }
        }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
