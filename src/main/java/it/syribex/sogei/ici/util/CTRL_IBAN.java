package it.syribex.sogei.ici.util;

public class CTRL_IBAN {
	private static String numericChars = "0123456789";

	public CTRL_IBAN() {}
	 
	// **********************************************************************
	// Descr.: Controlla correttezza di un Codice IBAN Italia
	// Param.: CODICE_IBAN => Codice IBAN, stringa di 27 caratteri
	// Ritorna: "0" => Codice IBAN corretto
	//          "1" seguito dal messaggio => Codice IBAN errato
	public String isCorrect(String CODICE_IBAN)
	{
		// Return codes start with "0" for valid or "1" for invalid, and the message follows the
		// leading digit; callers must strip that first character.
		String msgErrore = "1I dati non risultano corretti.\rVerificare le coordinate bancarie indicate\rcon quanto riportato sull'estratto conto.";
		String IBAN;
		// Tab_Char and Valori are parallel: a character's index in Tab_Char selects its value, so
		// digits map to themselves and 'A'..'Z' map to 10..35.
		String Tab_Char = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String[] Valori = new String[]{
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31", "32", "33", "34", "35"
		};
		String appo, parte1, parte2, parte3, parte4, parte5, parte6, parte7;
		long resto;
		
		// Verifico valore in input
		CODICE_IBAN = CODICE_IBAN.trim();
		if (CODICE_IBAN.trim().length() != 27)
			return "1Lunghezza errata, richiesti 27 caratteri.";

		// Assegno sottostringhe contenenti le informazioni del codice BAN 
		String paese  = CODICE_IBAN.substring(0,2);
		String check = CODICE_IBAN.substring(2,4);
		String cin = CODICE_IBAN.substring(4,5);
		String abi = CODICE_IBAN.substring(5,10);
		String cab = CODICE_IBAN.substring(10,15);
		// The account part is everything after position 15, trimmed; with a valid length it is 12
		// characters.
		String conto = CODICE_IBAN.substring(15).trim();

		// Verifica IBAN Italiano
		if (!paese.equals("IT"))
			return "1Occorre indicare un conto corrente nazionale ovvero che inizi con i caratteri 'IT'.";

		// Verifica check
		if (!isNumeric(check))
			return msgErrore;

		// Verifica codici
		if (!isNumeric(abi))
			return msgErrore;
		if (!isNumeric(cab))
			return msgErrore;

		// Ricostruisco IBAN (utilizzo 2 cifre nulle al posto del check)
		IBAN = cin + abi + cab + conto + paese + "00";

		// Converto IBAN (lettere in valore numerico corrispondente)
		appo = ""; int idx;
		for (int i = 0; i < IBAN.length(); i++)
		{
			// Lowercase letters are not in the table, so they are rejected rather than converted.
			idx = Tab_Char.indexOf(IBAN.charAt(i));
			if (idx < 0)
				return "1Carattere '"+IBAN.charAt(i)+"' rilevato a posizione "+(i+1)+", non ammesso.";
			appo += Valori[idx];
		}

		// Procedo alla divisione del modulo
		appo += "                                                        ";
		// Pads to and truncates at 56 characters so the expanded number splits into seven
		// 8-character chunks; anything beyond 56 characters is dropped.
		appo = appo.substring(0, 56);
		
		// Isolo le 7 sottostringhe
		parte1 = appo.substring(0, 8).trim(); appo = appo.substring(8);
		parte2 = appo.substring(0, 8).trim(); appo = appo.substring(8);
		parte3 = appo.substring(0, 8).trim(); appo = appo.substring(8);
		parte4 = appo.substring(0, 8).trim(); appo = appo.substring(8);
		parte5 = appo.substring(0, 8).trim(); appo = appo.substring(8);
		parte6 = appo.substring(0, 8).trim(); appo = appo.substring(8);
		parte7 = appo.trim();

		// Calcolo il resto
		resto = 0;
		// Piecewise mod 97: each step prepends the previous remainder to the next chunk, giving
		// the same result as one mod over the whole number. Example: remainder 5 and chunk
		// "12345678" become 512345678 % 97.
		if (parte1.length() > 0) 
			resto = (Long.parseLong(Long.toString(resto) + parte1)%97);
		if (parte2.length() > 0) 
			resto = (Long.parseLong(Long.toString(resto) + parte2)%97);
		if (parte3.length() > 0) 
			resto = (Long.parseLong(Long.toString(resto) + parte3)%97);
		if (parte4.length() > 0) 
			resto = (Long.parseLong(Long.toString(resto) + parte4)%97);
		if (parte5.length() > 0) 
			resto = (Long.parseLong(Long.toString(resto) + parte5)%97);
		if (parte6.length() > 0) 
			resto = (Long.parseLong(Long.toString(resto) + parte6)%97);
		if (parte7.length() > 0) 
			resto = (Long.parseLong(Long.toString(resto) + parte7)%97);

		// Verifico se è corretto (per fare 98-resto==Val.Check)
		if ((98 - resto) != Integer.parseInt(check))
			return msgErrore;

		// IBAN corretto
		return "0";
	}

	// *********************************************************************************
	// Descr.: Verifica che un valore sia composto da caratteri NUMERICI
	// Param.: value => Valore da controllare con isNumeric()
	// Ritorna: true/false
	public static boolean isNumeric(String value)
	{
		//controllo valore nullo
		if (value==null) return false;
		//controllo stringa nulla
		if (value.equals("")) return false;
		
		// Idea, ciclo sulla stringa ed estraggo ciascun carattere di essa
		// Controllo che tutti i caratteri presenti in 'value' siano contenti nella stringa 'numericChars' definita sopra
		for(int j = 0; j < value.length(); j++)
			if(-1 == numericChars.indexOf(value.charAt(j)))
				return false;
		// True only for a non-empty string of ASCII digits 0-9; signs, spaces and decimal points
		// fail.
		return true;
	}
}
