package it.syribex.sogei.ici.util;

/**
 * Checks on the codice fiscale of the person responsible for the data.
 */
public class Stringhe {

	/**
	 * True for a 16-character codice fiscale that passes every check of CF.controlla.
	 */
	public static boolean checkCodFisc(String codFisc) {
		return CF.controlla(codFisc, false) == 0;
	}

	/**
	 * True for a partita IVA: 11 digits whose last one is the check digit. The digits in odd
	 * places are added as they are, those in even places doubled (less 9 above 9); the total of
	 * all eleven must be a multiple of 10.
	 */
	public static boolean checkPartIVA(String partIVA) {
		// A null argument throws NullPointerException here.
		if (partIVA.length() != 11) {
			return false;
		}
		int somma = 0;
		for (int i = 0; i < 11; i++) {
			char c = partIVA.charAt(i);
			if (!Character.isDigit(c)) {
				return false;
			}
			int cifra = c - '0';
			// i is zero-based, so the 2nd, 4th, ... digits are doubled. Example: 12345678903 gives
			// 28 undoubled + 22 doubled = 50, accepted.
			if (i % 2 == 1) {
				cifra *= 2;
				if (cifra > 9) {
					cifra -= 9;
				}
			}
			somma += cifra;
		}
		return somma % 10 == 0;
	}
}
