package it.syribex.sogei.ici.dao;

import au.com.bytecode.opencsv.CSVReader;

import it.syribex.sogei.ici.model.Affidatario;
import it.syribex.sogei.ici.model.Comune;
import it.syribex.sogei.ici.model.Provincia;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled CSV resources on every call and keeps no cache, so each method reopens and
 * rescans its whole file.
 */
public class AccessoTabelleDao {

	public List getAffidatari() throws Exception {

		CSVReader reader = null;

		try {

			// inseriamo il record vuoto
			Affidatario blank = new Affidatario("BLANK", "");
			// The placeholder goes in first so it stays at index 0, ahead of every CSV row.
			List items = new ArrayList();
			items.add(blank);

			// prendo il file come risorsa
			reader = new CSVReader(new InputStreamReader(getClass().getResourceAsStream("/it/syribex/sogei/ici/res/affidatari.csv")));
			String[] line;

			// A row with fewer than two columns throws ArrayIndexOutOfBoundsException and ends the
			// read.
			while((line = reader.readNext()) != null) {
				String codice = line[0];
				String nome = line[1];

				// The code must be numeric or parseInt throws and the whole list is lost; a code
				// of 7 is stored as "007", one of 1234 stays "1234".
				int val = Integer.parseInt(codice);
				codice = String.format("%03d", val);

				// conveniamo il record in un oggetto
				Affidatario item = new Affidatario(codice, nome);

				// inseriamo l'oggetto nella lista
				items.add(item);
			}

			return items;
		} catch(Exception e) {
			// Rethrown unchanged; the finally block still closes the reader.
			throw e;
		} finally {
			if(reader != null)
				reader.close();
		}
	}

	/**
	 * Unlike the other list methods, this one adds no placeholder entry, so the list holds only
	 * the CSV rows.
	 */
	public List<Comune> getComuni() throws Exception {

		CSVReader reader = null;

		try {
			List<Comune> comuni = new ArrayList<Comune>();

			// prendo il file come risorsa
			reader = new CSVReader(new InputStreamReader(getClass().getResourceAsStream("/it/syribex/sogei/ici/res/comuni.csv")));
			String[] line;

			while((line = reader.readNext()) != null) {
				String codiceCatastale = line[0];
				String nome = line[1];
				String codice = line[2];
				String soglia = line[3];

				// The fourth column must parse as a long; an empty or non-numeric value aborts the
				// whole load.
				Comune comune = new Comune(nome, codice, codiceCatastale, Long.parseLong(soglia));

				comuni.add(comune);
			}

			return comuni;

		} catch(Exception e) {
			throw e;
		} finally {
			if(reader != null)
				reader.close();
		}
	}

	public List getProvince() throws Exception {

		CSVReader reader = null;

		try {

			// inseriamo il record vuoto
			Provincia blank = new Provincia("BLANK", "");
			List items = new ArrayList();
			items.add(blank);

			// prendo il file come risorsa
			reader = new CSVReader(new InputStreamReader(getClass().getResourceAsStream("/it/syribex/sogei/ici/res/province.csv")));
			String[] line;

			while((line = reader.readNext()) != null) {
				String sigla = line[0];
				String nome = line[1];

				// conveniamo il record in un oggetto
				Provincia item = new Provincia(sigla, nome);

				// inseriamo l'oggetto nella lista
				items.add(item);
			}

			return items;
		} catch(Exception e) {
			throw e;
		} finally {
			if(reader != null)
				reader.close();
		}
	}

	public List getComuniProvincia(String sigla) throws Exception {

		CSVReader reader = null;

		try {

			// inseriamo il record vuoto
			Comune blank = new Comune("", "BLANK", "");
			List items = new ArrayList();
			items.add(blank);

			// prendo il file come risorsa
			reader = new CSVReader(new InputStreamReader(getClass().getResourceAsStream("/it/syribex/sogei/ici/res/comuni.csv")));
			String[] line;

			while((line = reader.readNext()) != null) {
				String codiceCatastale = line[0];
				String nome = line[1];
				String codice = line[2];
				String soglia = line[3];

				// conveniamo il record in un oggetto
				if(codice.equalsIgnoreCase(sigla)) {

					Comune comune = new Comune(nome, sigla, codiceCatastale, new Long(soglia));

					// inseriamo l'oggetto nella lista
					items.add(comune);

				}
			}

			return items;
		} catch(Exception e) {
			throw e;
		} finally {
			if(reader != null)
				reader.close();
		}
	}

	public List getComuni(String nomeRicerca, boolean startWith) throws Exception {

		CSVReader reader = null;

		try {
			// inseriamo il record vuoto
			Comune blank = new Comune("", "BLANK", "");
			List items = new ArrayList();
			items.add(blank);

			// prendo il file come risorsa
			reader = new CSVReader(new InputStreamReader(getClass().getResourceAsStream("/it/syribex/sogei/ici/res/comuni.csv")));
			String[] line;

			while((line = reader.readNext()) != null) {
				// The columns of the other readers, then a fifth one: "1" for a comune that no
				// longer exists, "0" for the others.
				String codiceCatastale = line[0];
				String nome = line[1];
				String codice = line[2];
				String soglia = line[3];
				String fSoppresso = line[4];

				if(startWith) {
					// Only rows whose fifth column is exactly "0" are kept; a null search string
					// throws NullPointerException.
					if(nome.toLowerCase().startsWith(nomeRicerca.toLowerCase()) && fSoppresso.equalsIgnoreCase("0")) {
						Comune comune = new Comune(nome, codice, codiceCatastale, new Long(soglia));
						// inseriamo l'oggetto nella lista
						items.add(comune);
					}
				} else {
					if(nome.equalsIgnoreCase(nomeRicerca) && fSoppresso.equalsIgnoreCase("0")) {
						// conveniamo il record in un oggetto
						Comune comune = new Comune(nome, codice, codiceCatastale, new Long(soglia));
						// inseriamo l'oggetto nella lista
						items.add(comune);
					}
				}
			}

			return items;
		} catch(Exception e) {
			throw e;
		} finally {
			if(reader != null)
				reader.close();
		}
	}

	/**
	 * Elenco dei codici catastali
	 */
	public List getCodiciCatastali() throws Exception {

		CSVReader reader = null;

		try {
			List items = new ArrayList();

			// prendo il file come risorsa
			reader = new CSVReader(new InputStreamReader(getClass().getResourceAsStream("/it/syribex/sogei/ici/res/comuni.csv")));
			String[] line;

			while((line = reader.readNext()) != null) {
				String codiceCatastale = line[0];

				items.add(codiceCatastale);
			}

			return items;

		} catch(Exception e) {
			throw e;
		} finally {
			if(reader != null)
				reader.close();
		}
	}

	public Comune getComune(String codCatastale) throws Exception {

		CSVReader reader = null;

		try {

			Comune comune = null;

			// prendo il file come risorsa
			reader = new CSVReader(new InputStreamReader(getClass().getResourceAsStream("/it/syribex/sogei/ici/res/comuni.csv")));
			String[] line;

			// The scan goes on after a match, so if a code repeats, the last matching row wins;
			// null means no match.
			while((line = reader.readNext()) != null) {

				String codiceCatastale = line[0];

				if (codiceCatastale.equals(codCatastale)) {
					String nome = line[1];
					String codice = line[2];
					String soglia = line[3];

					comune = new Comune(nome, codice, codiceCatastale, new Long(soglia));
				}

			}

			return comune;
		} catch(Exception e) {
			throw e;
		} finally {
			if(reader != null)
				reader.close();
		}
	}
}
