/*
 * A standalone demo that encrypts a fixed text with AES under a fixed 16-byte key and prints the
 * ciphertext bytes to standard error. It then decrypts them and prints the recovered text.
 */
package com.alravia.dbschema.project.store

import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import unnamed.StackTraces

class Encrypter {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            Encrypter().demoRoundTrip()
        }
    }

    fun demoRoundTrip() {
        try {
            val plain = "Hello World"
            val keyBytes = "Bar12345Bar12345".toByteArray()
            val key: Key = SecretKeySpec(keyBytes, "AES")

            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val encrypted = cipher.doFinal(plain.toByteArray())
            System.err.println("Encrypted " + encrypted.contentToString())

            // Calling init again resets the same Cipher for decryption with the same key.
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decrypted = cipher.doFinal(encrypted)
            System.err.println(String(decrypted))
        } catch (e: Exception) {
            System.err.print(StackTraces.render(e))
        }
    }
}
