/*
 * Manual check that lexes each file named on the command line, printing the file name before
 * scanning it.
 */
package com.alravia.common.lexers.manual_test;

import java.io.FileInputStream;

import unnamed.Lexer;

public class LexerRunner {

    public static void main(String[] args) {

        for (String arg : args) {
            try {
                System.out.println( "Lexing [" + arg + "]");
                Lexer scanner = new Lexer(new FileInputStream(arg));
                // Tokens are discarded, and the loop ends only when next() returns null.
                while (scanner.next() != null) {
                    // Do nothing
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

}
