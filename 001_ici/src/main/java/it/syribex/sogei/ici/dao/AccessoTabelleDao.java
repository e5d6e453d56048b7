package it.syribex.sogei.ici.dao;

import au.com.bytecode.opencsv.CSVReader;

import it.syribex.sogei.ici.model.Affidatario;
import it.syribex.sogei.ici.model.Comune;
import it.syribex.sogei.ici.model.Provincia;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lookup tables bundled as CSV resources on the classpath; every call rereads the file,
 * nothing is cached.
 */
public class AccessoTabelleDao {

	/**
	 * Returns a BLANK entry first, then one Affidatario per CSV row, keeping the file's order.
	 */
	public List getAffidatari() throws Exception {
		CSVReader reader = null;
		try { 
			// The BLANK placeholder stays at index 0 so callers always get at least one item, even
			// from an empty file.
			Affidatario blank = new Affidatario("BLANK", "");
			List items = new ArrayList();
			items.add(blank);
			// A missing resource gives a null stream and the reader fails on it; the finally block
			// only closes a reader that was opened.
			reader = new CSVReader(new InputStreamReader(this.getClass().getResourceAsStream("/it/syribex/sogei/ici/res/affidatari.csv")));
			String [] line;
			while((line = reader.readNext()) != null) {
				String codice = line[0];
				String nome = line[1];
				// Parsing first makes a non-numeric code throw NumberFormatException and stop the
				// whole load.
				int val = Integer.parseInt(codice);
				// Left-pads to three digits, e.g. "7" becomes "007" and "45" becomes "045"; codes
				// above 999 keep all their digits.
				codice = String.format("%03d", val);
				Affidatario item = new Affidatario(codice, nome);
				items.add(item);
				
			}
			return items;
		}
		catch(Exception e) { 
			throw e;
		}
		finally {
			if(reader != null) { reader.close(); }
		}
	}

	
	/**
	 * Same layout as getAffidatari: BLANK first, then sigla and name from the first two columns,
	 * taken as read.
	 */
	public List getProvince() throws Exception {
		CSVReader reader = null;
		try { 
			Provincia blank = new Provincia("BLANK", "");
			List items = new ArrayList();
			items.add(blank);
			reader = new CSVReader(new InputStreamReader(this.getClass().getResourceAsStream("/it/syribex/sogei/ici/res/province.csv")));
			String [] line;
			while((line = reader.readNext()) != null) {
				String sigla = line[0];
				String nome = line[1];
				Provincia item = new Provincia(sigla, nome);
				items.add(item);
			}
			return items;
		}
		catch(Exception e) { 
			throw e;
		}
		finally {
			if(reader != null) { reader.close(); }
		}
	}
	
	/**
	 * Keeps only rows whose second column matches the sigla ignoring case and whose sixth column
	 * is "0".
	 */
	public List getComuniProvincia(String sigla) throws Exception {
		CSVReader reader = null;
		try { 
			Comune blank = new Comune("", "BLANK", "");
			List items = new ArrayList();
			items.add(blank);
			reader = new CSVReader(new InputStreamReader(this.getClass().getResourceAsStream("/it/syribex/sogei/ici/res/comuni.csv")));
			String [] line;
			while((line = reader.readNext()) != null) {
				String nome = line[0];
				String codice = line[1];
				String codiceCatastale = line[2];
				String fSoppresso = line[5];
				if(codice.equalsIgnoreCase(sigla) && fSoppresso.equalsIgnoreCase("0")) { 					
					// Stores the passed sigla rather than the CSV value, so the letter case of the
					// argument is kept.
					Comune comune = new Comune(nome, sigla, codiceCatastale);
					items.add(comune);
				}
			}
			return items;
		}
		catch(Exception e) { 
			throw e;
		}
		finally {
			if(reader != null) { reader.close(); }
		}
	}
	
	/**
	 * With startWith true, matches names that begin with nomeComune; otherwise the name must match
	 * exactly. Both ignore case.
	 */
	public List getComuni(String nomeComune, boolean startWith) throws Exception {
		CSVReader reader = null;
		try { 
			Comune blank = new Comune("", "BLANK", "");
			List items = new ArrayList();
			items.add(blank);
			reader = new CSVReader(new InputStreamReader(this.getClass().getResourceAsStream("/it/syribex/sogei/ici/res/comuni.csv")));
			String [] line;
			while((line = reader.readNext()) != null) {
				String nome = line[0];
				String codice = line[1];
				String codiceCatastale = line[2];
				String fSoppresso = line[5];
				if(startWith) { 
					// An empty nomeComune matches every row still flagged "0".
					if(nome.toLowerCase().startsWith(nomeComune.toLowerCase()) && fSoppresso.equalsIgnoreCase("0")) {
						Comune comune = new Comune(nome, codice, codiceCatastale);
						items.add(comune);
					}
				}
				else { 
					if(nome.equalsIgnoreCase(nomeComune) && fSoppresso.equalsIgnoreCase("0")) {
						Comune comune = new Comune(nome, codice, codiceCatastale);
						items.add(comune);
					}
					
				}
			}
			return items;
		}
		catch(Exception e) { 
			throw e;
		}
		finally {
			if(reader != null) { reader.close(); }
		}
	}
	
	/**
	 * Unlike the other lookups, this list has no BLANK entry and the "0" test is case-sensitive.
	 */
	public List getCodiciCatastali() throws Exception {
		CSVReader reader = null;
		try { 
			List items = new ArrayList();
			reader = new CSVReader(new InputStreamReader(this.getClass().getResourceAsStream("/it/syribex/sogei/ici/res/comuni.csv")));
			String [] line;
			while((line = reader.readNext()) != null) {
				String codiceCatastale = line[2];
				String fSoppresso = line[5];
				if(fSoppresso.equals("0")) {
					items.add(codiceCatastale);
				}
			}
			return items;
		}
		catch(Exception e) { 
			throw e;
		}
		finally {
			if(reader != null) { reader.close(); }
		}
	}
}
