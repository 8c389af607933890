/* The SQL text colours of printed pages (TextPaginatorFactory hands TextPaginator a SqlLexer2): the JFlex 1.9.1 spec
   whose tables fill SqlLexer2 (FillSqlLexer2.java, README "The SQL lexers"). Its actions are SqlLexer2's sixteen cases,
   in JFlex's own numbering; FillSqlLexer2 gives each state the number of the SqlLexer2 case with the same code. */
package unnamed;

%%

%public
%final
%class SqlLexer2Spec
%extends DiffOptions
%unicode
%caseless
%char
%type IndexedPayload
%function scan

%{
    @Override
    public int getOffset() { return (int) yychar; }

    @Override
    public int getMatchLength() { return yylength(); }

    @Override
    public void reset(java.io.Reader reader) { yyreset(reader); }

    @Override
    public IndexedPayload nextToken() {
        try {
            return scan();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
%}

/* 2: a block comment; 4: an XML comment of a mapper file; 6: a ${…} placeholder; 8: a $tag$ body. */
%xstate BLOCK_COMMENT XML_COMMENT PLACEHOLDER DOLLAR_BODY

Keyword = "select" | "from" | "where" | "and" | "or" | "not" | "null" | "is" | "in" | "like" | "between" | "exists"
        | "insert" | "into" | "values" | "update" | "set" | "delete" | "merge" | "create" | "alter" | "drop"
        | "table" | "view" | "index" | "sequence" | "schema" | "function" | "procedure" | "trigger" | "primary"
        | "foreign" | "key" | "references" | "constraint" | "unique" | "check" | "default" | "join" | "inner"
        | "left" | "right" | "full" | "outer" | "cross" | "on" | "using" | "group" | "order" | "by" | "having"
        | "union" | "all" | "distinct" | "as" | "case" | "when" | "then" | "else" | "end" | "begin" | "declare"
        | "with" | "limit" | "offset" | "asc" | "desc" | "grant" | "revoke" | "commit" | "rollback" | "returns"
        | "return" | "if" | "replace" | "truncate" | "cascade" | "comment" | "go"
Identifier = [[:letter:]_] [[:letter:][:digit:]_$#]*
Tag = [[:letter:]_] [[:letter:][:digit:]_]*

%%

<YYINITIAL> {
    [ \t\r\n\f]+                     { }
    "--" [^\r\n]*                    { return token(TokenType2.COMMENT); }
    "/*"                             { yybegin(BLOCK_COMMENT); return token(TokenType2.COMMENT2, 4); }
    "<!--"                           { yybegin(XML_COMMENT); return token(TokenType2.COMMENT2, 3); }
    "${"                             { yybegin(PLACEHOLDER); return token(TokenType2.TYPE, 1); }
    "}"                              { return token(TokenType2.TYPE, -1); }
    "$" {Tag}? "$"                   { yybegin(DOLLAR_BODY); return token(TokenType2.TYPE2, 2); }
    "'" ([^'\\\r\n] | \\[^] | "''")* "'"?    { return token(TokenType2.STRING); }
    \" ([^\"\r\n] | \"\")* \"?       { return token(TokenType2.IDENTIFIER); }
    "`" [^`\r\n]* "`"?               { return token(TokenType2.IDENTIFIER); }
    {Keyword}                        { return token(TokenType2.KEYWORD2); }
    {Identifier}                     { return token(TokenType2.IDENTIFIER); }
    [^]                              { }
}

<BLOCK_COMMENT> {
    "*/"                             { yybegin(YYINITIAL); return token(TokenType2.COMMENT2, -4); }
    [^*]+ | "*"                      { return token(TokenType2.COMMENT); }
}

<XML_COMMENT> {
    "-->"                            { yybegin(YYINITIAL); return token(TokenType2.COMMENT2, -3); }
    ~"-->"                           { yypushback(3); return token(TokenType2.COMMENT); }
    [^-]+ | "-"                      { return token(TokenType2.COMMENT); }
}

<PLACEHOLDER> {
    "}"                              { yybegin(YYINITIAL); return token(TokenType2.TYPE, -1); }
    [^}\r\n]+                        { return token(TokenType2.IDENTIFIER); }
    \R                               { yybegin(YYINITIAL); return token(TokenType2.TYPE); }
}

<DOLLAR_BODY> {
    "$" {Tag}? "$"                   { yybegin(YYINITIAL); return token(TokenType2.TYPE2, -2); }
    [^$]+ | "$"                      { return token(TokenType2.STRING); }
}

<<EOF>>                              { return null; }
