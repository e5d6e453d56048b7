/*
 * Checks a 16-character codice fiscale and keeps the outcome as the integer code listed in the
 * comment below, read through getCfCodiceRitorno. The one-argument constructor runs only the
 * formal checks in controlliGenerici. The longer one first runs those checks, then compares the
 * surname, name, year, month and day parts with the personal data it is given, and stops at the
 * first mismatch. controlliGenerici stores the result of the static controlla, which also checks
 * the check letter. The helpers turn omocode letters back into digits, the index in omocodice
 * being the digit, so L is 0 and V is 9.
 */
package it.syribex.sogei.ici.util;

public class CF {

    /*
     * Il costruttore imposta una variabile privata che restituisce l'esito
     * dei controlli.
     *
     * cfCodiceRitorno = 0 - Tutti i controlli sono stati superati
     * cfCodiceRitorno = 1 - Il dato non è corretto
     * cfCodiceRitorno = 2 - Il dato deve essere di 16 caratteri
     * cfCodiceRitorno = 3 - Errore durante i controlli
     * cfCodiceRitorno = 4 - Il dato ha un carattere non valido 
     * cfCodiceRitorno = 5 - CF Cognome non congruo
     * cfCodiceRitorno = 6 - CF Nome non congruo     
     * cfCodiceRitorno = 7 - CF Data non congrua
     */
    public static String omocodice = "LMNPQRSTUV";
    /**
     * Stays 0 until a check stores another code; setCfCodiceRitorno is the only writer.
     */
    int fieldCfCodiceRitorno = 0;

    /*
     * Verifica formale del Codice Fiscale
     */
    public CF(String cf) {
        try {
            controlliGenerici(cf);
        } catch (Exception ex) {
            setCfCodiceRitorno(3);
        }

    }

    /**
     * cognome and nome must be non-null, because the arrays below use their lengths before the
     * try. mese must be 1 to 12, or the month lookup throws and the code becomes 3.
     */
    public CF(String cf, String cognome, String nome, String anno,
            int mese, /* 01-12 */
            int giorno, /* 01-31 F: +40 */
            String sesso) {
        String cf_cognome = "";
        String cf_nome = "";
        String vocali = "AEIOU";
        // Each counted letter fills at most one slot of one array, so sizing by the name length
        // cannot overflow.
        char[] prime_vocali_cogn = new char[cognome.length()];
        char[] prime_consonanti_cogn = new char[cognome.length()];
        char[] prime_vocali_nome = new char[nome.length()];
        char[] prime_consonanti_nome = new char[nome.length()];
        int ctr_voc = 0;
        int ctr_con = 0;
        // Month m is the letter at index m-1, so 1 gives A and 12 gives T.
        String meseAna = "ABCDEHLMPRST";
        String annoAna = "";
        String giornoAna = "";
        /* mese e giorno omocodici */
        try {
            controlliGenerici(cf);
            // A nonzero code from the general checks is kept, and no personal data is compared.
            if (getCfCodiceRitorno() != 0) {
                return;
            }
            // CONTROLLO  COGNOME
            ctr_voc = 0;				// contatore delle vocali presenti nel cognome
            ctr_con = 0;				// contatore delle consonanti presenti nel cognome

           char[] cognomechar = new char[cognome.length()];
           cognome.getChars(0, cognome.length(), cognomechar,0);

            // Only uppercase A to Z are counted, so lowercase letters, spaces and apostrophes are
            // skipped and the caller must pass uppercase text. Vowels and consonants each keep
            // their order of appearance.
            for (int i = 0; i < cognome.length(); i++) {
                  if (cognomechar[i] >= 'A' && cognomechar[i]<= 'Z') {
                    if (vocali.indexOf(cognome.charAt(i)) != -1) {
                        ctr_voc++;
                        prime_vocali_cogn[ctr_voc - 1] = cognome.charAt(i);
                     } else {
                    ctr_con++;
                    prime_consonanti_cogn[ctr_con - 1] = cognome.charAt(i);
                     }
                    }
                }

                // The counts make these cases exclusive. ROSSI has the consonants R, S, S and
                // gives RSS; RE has one consonant and one vowel and gives REX.
                if (ctr_con >= 3)
                    cf_cognome = String.valueOf(prime_consonanti_cogn[0])
                            + String.valueOf(prime_consonanti_cogn[1])
                            + String.valueOf(prime_consonanti_cogn[2]);
                if ((ctr_con == 2) && (ctr_voc >= 1))
                    cf_cognome = String.valueOf(prime_consonanti_cogn[0])
                            + String.valueOf(prime_consonanti_cogn[1])
                            + String.valueOf(prime_vocali_cogn[0]);
                if ((ctr_con == 1) && (ctr_voc >= 2))
                    cf_cognome = String.valueOf(prime_consonanti_cogn[0])
                            + String.valueOf(prime_vocali_cogn[0])
                            + String.valueOf(prime_vocali_cogn[1]);
                if ((ctr_con == 2) && (ctr_voc == 0))
                    cf_cognome = String.valueOf(prime_consonanti_cogn[0])
                            + String.valueOf(prime_consonanti_cogn[1]) + "X";
                if ((ctr_con == 1) && (ctr_voc == 1))
                    cf_cognome = String.valueOf(prime_consonanti_cogn[0])
                            + String.valueOf(prime_vocali_cogn[0]) + "X";
                if (ctr_con == 0)
                {
                    if (ctr_voc > 2)
                        cf_cognome = String.valueOf(prime_vocali_cogn[0])
                                + String.valueOf(prime_vocali_cogn[1])
                                + String.valueOf(prime_vocali_cogn[2]);
                    if (ctr_voc == 2)
                        cf_cognome = String.valueOf(prime_vocali_cogn[0])
                                + String.valueOf(prime_vocali_cogn[1]) + "X";
                }
                // The surname part is positions 0 to 2; a mismatch gives code 5.
                if (!cf.substring(0, 3).equals(cf_cognome)) {
                    setCfCodiceRitorno(5);
                    return;
                }

                // CONTROLLO NOME
                ctr_voc = 0;
                ctr_con = 0;
           char[] nomechar = new char[nome.length()];
           nome.getChars(0, nome.length(), nomechar,0);

                for (int i = 0; i < nome.length(); i++) {
                      if (nomechar[i] >= 'A' && nomechar[i] <= 'Z'){
                        if (vocali.indexOf(nome.charAt(i)) != -1) {
                            ctr_voc++;
                            prime_vocali_nome[ctr_voc - 1] = nome.charAt(i);
                        } else {

                            ctr_con++;
                            prime_consonanti_nome[ctr_con - 1] = nome.charAt(i);
                        }
                    }
                }

                // With four or more consonants, the first, third and fourth are used. FRANCESCO
                // has F, R, N, C, S, C and gives FNC, while MARCO, with exactly three, gives MRC.
                if (ctr_con >= 4)
                    cf_nome = String.valueOf(prime_consonanti_nome[0])
                            + String.valueOf(prime_consonanti_nome[2])
                            + String.valueOf(prime_consonanti_nome[3]);
                if (ctr_con == 3)
                    cf_nome = String.valueOf(prime_consonanti_nome[0])
                            + String.valueOf(prime_consonanti_nome[1])
                            + String.valueOf(prime_consonanti_nome[2]);
                if ((ctr_con == 2) && (ctr_voc >= 1))
                    cf_nome = String.valueOf(prime_consonanti_nome[0])
                            + String.valueOf(prime_consonanti_nome[1])
                            + String.valueOf(prime_vocali_nome[0]);
                if ((ctr_con == 1) && (ctr_voc >= 2))
                    cf_nome = String.valueOf(prime_consonanti_nome[0])
                            + String.valueOf(prime_vocali_nome[0])
                            + String.valueOf(prime_vocali_nome[1]);
                if ((ctr_con == 1) && (ctr_voc == 1))
                    cf_nome = String.valueOf(prime_consonanti_nome[0])
                            + String.valueOf(prime_vocali_nome[0]) + "X";
                if ((ctr_con == 0) && (ctr_voc == 2))
                    cf_nome = String.valueOf(prime_vocali_nome[0])
                            + String.valueOf(prime_vocali_nome[1]) + "X";
                if (ctr_con == 0) {
                    if (ctr_voc > 2)
                        cf_nome = String.valueOf(prime_vocali_nome[0])
                                + String.valueOf(prime_vocali_nome[1])
                                + String.valueOf(prime_vocali_nome[2]);
                }
                // The name part is positions 3 to 5; a mismatch gives code 6.
                if (!cf.substring(3, 6).equals(cf_nome)) {
                    setCfCodiceRitorno(6);
                    return;
                }

                // controllo data
                if (anno.length() > 2)
                    anno = anno.substring(anno.length() - 2, anno.length());
                // An omocode letter at position 6 or 7 is replaced by its index, so 8R becomes 85,
                // and the result is compared with anno as a string.
                if (omocodice.indexOf(cf.substring(6, 7)) > -1)
                    annoAna = String.valueOf(omocodice.indexOf(cf.substring(6,
                            7)));
                else
                    annoAna = cf.substring(6, 7);
                if (omocodice.indexOf(cf.substring(7, 8)) > -1)
                    annoAna += String.valueOf(omocodice.indexOf(cf.substring(7,
                            8)));
                else
                    annoAna += cf.substring(7, 8);
                if (!annoAna.equals(anno)) {
                    setCfCodiceRitorno(7);
                    return;
                }
                // controllo del mese
                if (!String.valueOf(meseAna.charAt(mese - 1)).equals(
                        cf.substring(8, 9))) {
                    setCfCodiceRitorno(7);
                    return;
                }
                // controllo del giorno
                if (sesso.equals("F"))
                    giorno = 40 + giorno;
                if (omocodice.indexOf(cf.substring(9, 10)) > -1)
                    giornoAna = String.valueOf(omocodice.indexOf(cf.substring(
                            9, 10)));
                else
                    giornoAna = cf.substring(9, 10);
                if (omocodice.indexOf(cf.substring(10, 11)) > -1)
                    giornoAna += String.valueOf(omocodice.indexOf(cf.substring(
                            10, 11)));
                else
                    giornoAna += cf.substring(10, 11);
                // parseInt makes 05 equal to 5, and unparseable text throws, which ends as code 3.
                if (!(Integer.parseInt(giornoAna) == giorno)){                
                    setCfCodiceRitorno(7);
                    return;
                }    
            } catch (Exception ex) {
                // Any runtime failure in the comparisons, such as a null anno or sesso or a month
                // out of range, becomes code 3.
                setCfCodiceRitorno(3);
                
            }
     }

    /**
     * Verifica il codice fiscale.
     *
     * @param cf Codice fiscale
     * @param soloCheck se true, verifica solo il check digit, altrimenti
     * verifica tutto
     * @return 0 se ok 1 se check digit errato 2 se la stringa deve avere
     * esattamente 16 caratteri 3 in caso di errore durante la verifica 4 se ha
     * un carattere non valido
     */
    public static int controlla(String cf, boolean soloCheck) {
        // Length is checked before the try, so a null cf throws instead of returning 3.
        if (cf.length() != 16)
            return 2;
        try {
            // With soloCheck true only the check letter is verified.
            if (!soloCheck) {
                for (int i = 0; i < 6; i++) {
                    char ch = cf.charAt(i);
                    if (ch < 'A' || ch > 'Z')
                        return 4;
                }
                if (getAnnoInt(cf) == -1)
                    return 4;
                if (getMeseInt(cf) == -1)
                    return 4;
                int gf = getGiornoFiscaleInt(cf);
                // Valid days are 1 to 31, or 41 to 71 with the 40 offset; the -1 the helper
                // returns for a bad character fails the first test.
                if (gf < 1 || gf > 31 && gf < 41 || gf > 71)
                    return 4;
                char ch = cf.charAt(11);
                // Position 11 must be A to M other than J and K, or Z.
                if ((ch < 'A' || ch > 'M' || ch == 'J' || ch == 'K') && ch != 'Z')
                    return 4;
                // Positions 12 to 14 each take a digit or an omocode letter.
                for (int i = 0; i < 3; i++) {
                    ch = cf.charAt(12 + i);
                    if (!Character.isDigit(ch)) {
                        int val = omocodice.indexOf(ch);
                        if (val == -1)
                            return 4;
                    }
                }
            }
            // For even i, which are the odd positions when counting from 1, a letter is worth its
            // index in cd and a digit its index in nd. At odd i, a letter is worth its index in cp
            // and a digit its index in np. So A is worth 1 at i=0 and 0 at i=1.
            String cd = "BAKPLCQDREVOSFTGUHMINJWZYX";
            String cp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            String nd = "10   2 3 4   5 6 7 8 9";
            String np = "0123456789";
            int check = 0;
            for (int i = 0; i < 15; i++) {
                char ch = cf.charAt(i);
                switch (i % 2) {
                    case 0:
                        if (Character.isDigit(ch)) {
                            check += nd.indexOf(ch);
                        } else {
                            check += cd.indexOf(ch);
                        }
                        break;
                    case 1:
                        if (Character.isDigit(ch)) {
                            check += np.indexOf(ch);
                        } else {
                            check += cp.indexOf(ch);
                        }
                        break;
                }
            }
            // The sum modulo 26 names the expected letter through cp: a sum of 27 leaves 1, which
            // is B. A last character outside A to Z gives -1, never matches, and returns 1.
            if (check % 26 != cp.indexOf(cf.charAt(15))) {
                return 1;
        }
            return 0;
        } catch (Exception ex) {
            // Any runtime failure during the checks gives 3.
            return 3;
        }
    }

    /**
     * Controlli formali sulla struttura e sul check digit del codice fiscale.
     *
     * @param cf Codice fiscale
     */
    private void controlliGenerici(String cf) {

        String cd = "BAKPLCQDREVOSFTGUHMINJWZYX";
        String cp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String nd = "10   2 3 4   5 6 7 8 9";
        String np = "0123456789";
        try {
            int appoggio = 0;
        if (cf.length() != 16) {
                setCfCodiceRitorno(2);
                return;
        }

            // The pattern for the first 12 characters uses A for a letter, N for a digit and C for
            // a letter from A to M or Z. Positions 12 to 15 are not checked here.
            // An N position also takes a letter of omocodice, which stands for a digit.
            String strut = "AAAAAANNANNC";

            // Converte la String CF in dati di tipo Char
            char[] cfchar = new char[cf.length()];
            cf.getChars(0, cf.length(), cfchar, 0);

            // Only positions 0 to 11 follow the pattern, and the first position that breaks it
            // sets code 4 and ends the checks.
            for (int i = 0; i < strut.length(); i++) {
                    if (strut.charAt(i) == 'A') {
                        if (cfchar[i] < 'A' || cfchar[i] > 'Z') {
                            setCfCodiceRitorno(4);
                        return;
                    }
                }
               if (strut.charAt(i) == 'N') {
                    if ((cfchar[i] < '0' || cfchar[i] > '9') && omocodice.indexOf(cfchar[i]) == -1) {
                            setCfCodiceRitorno(4);
                        return;
                    }
                }
                if (strut.charAt(i) == 'C') {
                    if (cfchar[i] < 'A' || cfchar[i] > 'M') {
                        if (!(cfchar[i] == 'Z')) {
                            setCfCodiceRitorno(4);
                            return;
                        }
                    }
                }
            }

            // This is the same weighted sum that controlla computes.
            for (int i = 0; i < 15; i++) {
                String elem = cf.substring(i, i + 1);
                switch (i % 2) {
                    case 0:
                        if (Character.isDigit(cf.charAt(i))) {
                            appoggio += nd.indexOf(elem);
                        } else {

                            appoggio += cd.indexOf(elem);
                        }
                        break;
                    case 1:
                        if (Character.isDigit(cf.charAt(i))) {
                            appoggio += np.indexOf(elem);
                        } else {

                            appoggio += cp.indexOf(elem);
                        }
                        break;
                }
            }
        String checkDigit = cf.substring(15, 16);

            if ((appoggio % 26) == cp.indexOf(checkDigit)) {
            setCfCodiceRitorno(0);
        } else {
                setCfCodiceRitorno(1);
            }
            // The stored code is what controlla returns with the full checks. Besides what was
            // tested above, controlla checks the day range, rejects J and K at position 11, and
            // checks positions 12 to 14.
            setCfCodiceRitorno( controlla(cf, false));
            return;
        } catch (Exception ex) {
            setCfCodiceRitorno(3);
            return;
        }
    }

    /**
     * Restituisce, se possibile, l'anno (ultime due cifre) come intero. Se il
     * codiceFiscale non è formalmente corretto restituisce -1.
     */
    private static int getAnnoInt(final String cf) {
        // Both position 6 and position 7 must be a digit or an omocode letter, or the result is
        // -1; 8R gives 8*10+5 = 85.
        int val = getOmocodeDigit(cf.charAt(6));
        if (val > -1) {
            int annoInt = val * 10;
            val = getOmocodeDigit(cf.charAt(7));
            if (val > -1) {
                return annoInt + val;
            }
            return -1;
        }
        return -1;
    }

    public int getCfCodiceRitorno() {
        return fieldCfCodiceRitorno;
    }

    /**
     * Restituisce, se possibile, il giorno come intero. Se il CF non è
     * formalmente corretto restituisce -1.
     */
    private static int getGiornoFiscaleInt(final String cf) {
        // Positions 9 and 10 are read the same way, so 5L gives 50, which is day 10 for a woman.
        int val = getOmocodeDigit(cf.charAt(9));
        if (val > -1) {
            int giornoInt = val * 10;
            val = getOmocodeDigit(cf.charAt(10));

            if (val > -1) {
                return giornoInt + val;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Restituisce, se possibile, il mese come intero (1-12). Se il codiceFiscale
     * non è formalmente corretto restituisce -1.
     */
    private static int getMeseInt(final String cf) {
        // Returns the table index plus one, so C gives 3; a letter outside the table gives -1.
        int val = "ABCDEHLMPRST".indexOf(cf.charAt(8));
        if (val > -1) {
            return val + 1;
        }
        return val;
    }

    /**
     * Se il carattere passato è una cifra restitusce il valore, altrimenti
     * restituisce l'indice del carattere all'interno della stringa omocodice.
     */
    private static int getOmocodeDigit(final char ch) {
        // A letter outside omocodice gives -1, which the callers treat as an invalid character.
        if (!Character.isDigit(ch)) {
            return omocodice.indexOf(ch);
        }
        return Character.getNumericValue(ch);
    }

    /**
     * Private, so only the constructors and controlliGenerici change the result code.
     */
    private void setCfCodiceRitorno(int cfCodiceRitorno) {
        this.fieldCfCodiceRitorno = cfCodiceRitorno;
    }
}
