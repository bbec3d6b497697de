import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.util.StringList;

public class VPLMMaterialCleanConnexions_mxJPO
{

    // PageSize used in Iterator operations
    private static int _nPageSizeForIter = 20;
	
    private final String VPLMContext      = "ctx::VPLMAdmin.Admin.Default";
	private final String VPLMUserName     = "User Agent";
	private final String VPLMUserPwd      = "";
	private final String vault =  "vplm";
    private final String  application    = "VPLM";

	
    private final String _defaultFileName = "MaterialCleanConnections.mql";
    private String _fileName = null;
	
	
    /**
     * Reads the output file name from the "-outputfile" argument
     * 
     * @param args
     * @return always true
     * @throws Exception
     */
    private boolean scanArgs( String args[] ) throws Exception
    {
        int length = args.length;
        
        if( args.length != 0 )
        {
            for( int i=0;i<length;i++)
            {
                if( "-outputfile".equals(args[i])  && (i+1<args.length) )
                {
                    // The pre-increment consumes the value so it is not scanned as a flag. A
                    // trailing "-outputfile" with no value is ignored, and the last occurrence
                    // wins.
                    _fileName = args[++i];
                }
                
            }
        }
	
        
        return true;
    }
    
	
	public int mxMain(Context ienoviaContext, String args[]) throws Exception {
		System.out.println("****** Starting VPLMMaterialCleanConnexion ******");
		try {

			// The default name applies whenever "-outputfile" is absent.
			_fileName = _defaultFileName;
			boolean bVal = scanArgs(args);
			
			// scanArgs always returns true, so this exit is never taken.
			if ( bVal == false )  return 0;
			
			System.out.println("****** Setting Context : VPLMContext ******");
			// Queries run under this role and user, so only connections visible to that context
			// are listed and checked.
			ienoviaContext.resetRole(VPLMContext);
			ienoviaContext.resetContext(VPLMUserName, VPLMUserPwd, vault, application);
			
			// We start transaction if no transaction in progress
			if (!ienoviaContext.isTransactionActive()) {
				System.out.println("****** Starting Transaction ******");
				// A transaction already open in the caller is reused rather than nested.
				ienoviaContext.start(true);
			}
			
			System.out.println("****** Retrieving List Of Material Connections ******");
			StringList listOfIDs = RetrieveAllMaterialConnections(ienoviaContext);

			// If no Material Connexion
			if ( 0 >= listOfIDs.size() ) {
				// Nothing has been changed yet, so aborting discards only the transaction. This
				// also applies when the caller had already started it.
				ienoviaContext.abort();
				System.out.println("****** No Material Connection found ******");
				System.out.println("****** Ending VPLMMaterialCleanConnexion ******");
				return 0;
			}

			System.out.println("****** Retrieving List Of Broken Connections ******");
			StringList listOfBrokenIDs = RetrieveBrokenMaterialConnections(ienoviaContext, listOfIDs);

			// Write in MQL File
			WriteMqlFile( listOfBrokenIDs);
			System.out.println("****** Ending VPLMMaterialCleanConnexion ******");
			return 0;			
			
		} catch( Exception e ) {
			e.printStackTrace(System.err);
			throw e;
		} 
	}	

	/**
	 * RetrieveAllMaterialConnections
	 * 
	 * This method search all Material CLC Object In the VPLM valid for the user agent.
	 * 
	 * @param Context context
	 * @return StringList List of physical IDs of the Material Connections
	 * @exception Exception
	 *                If any error occurs in the API services.
	 */
	private StringList RetrieveAllMaterialConnections(Context ienoviaContext) throws Exception {
		
		StringList listOfIDs = new StringList();

		try {
			
			// Query on VPLM Business object
			Query query = new Query();
			query.open(ienoviaContext);
			
			query.setBusinessObjectType( "CATMatConnection" );
			query.setVaultPattern( "*" );
		    
			// PhysicalId to Get Back
			StringList select = new StringList();
			select.add( "physicalid" );
			
			String queryName = null;
			
			// Query Iterator
			QueryIterator queryIterator = query.getIterator(ienoviaContext, select, (short)_nPageSizeForIter );

			while ( queryIterator.hasNext( ) ) {				
				BusinessObjectWithSelect bows = queryIterator.next( );
				queryName = bows.getSelectData( "physicalid" );	
				listOfIDs.add( queryName );
			}
			queryIterator.close();

			/*
			 * Close query
			 */
			query.close(ienoviaContext);

		}
		catch (Exception ex) {
			// On error the partial list is returned. If it is empty, mxMain reports that no
			// connection was found.
			System.out.println("****** Error in RetrieveAllMaterialConnections ******");
			ex.printStackTrace(System.err);
		}

		return listOfIDs;
	}
	
	/**
    * RetrieveBrokenMaterialConnections
    * 
    * This method retrieve only Broken Material Connections From a List of
    * IDs
    * 
    * @param Context context
    * @param StringList listOfIDs
    * @return StringList listOfBrokenIDs
    * @throws Exception
    */
	private StringList RetrieveBrokenMaterialConnections(Context ienoviaContext, StringList listOfIDs) throws Exception {

		StringList listOfBrokenIDs = new StringList();

		try {
			
            int size = listOfIDs.size();
            
            for (int i = 0; i < size; i++) {

				String IDName = listOfIDs.elementAt(i);
				
				// Semantic relations owned by the material connection
	            PathQuery pathQuery = new PathQuery( );
	            pathQuery.setVaultPattern( "*" );
	            // Only semantic relations whose owner is this connection are searched, matched by
	            // the owner's physical ID.
	            pathQuery.setPathType( "SemanticRelation" );
	            
	            StringBuffer buf = new StringBuffer();
	            buf.append( "owner.physicalid==\"" );
	            buf.append( IDName );
	            buf.append( "\"" );
	                        
	            pathQuery.setWhereExpression( buf.toString( ) );
					
 				StringList busSelects = new StringList( );
	            busSelects.add( "attribute[LastPIDAndRole]" );
	            
	           
	            PathQueryIterator pathQIterator = pathQuery.getIterator( ienoviaContext,busSelects, (short) _nPageSizeForIter, 
	                                                                     null, false );
	            while (pathQIterator.hasNext()) {
					
                    PathWithSelect pathws = pathQIterator.next();

                    // CLC Semantic Relation Get Back attribute[LastPIDAndRole]
                    String AttributeIDWithPipe = pathws
                                                          .getSelectData( "attribute[LastPIDAndRole]" );
                    
                    // attribute[LastPIDAndRole] aid look like a String like
                    // physicalID{connection_ref : REDirected_ID}|physicalID{connexion_ref : REDirected_ID}....
                    String [] ArrayOfTargets = AttributeIDWithPipe.split("\\|");
         
                    /*
                     * We check whether the first physical ID of
                     * attribute[LastPIDAndRole] still exists in the Database
                     */
                    if ( true == IsBrokenTargetID(ienoviaContext, ArrayOfTargets[0]) ) {
                        
                        // Only ArrayOfTargets[0] is tested, and it holds no '|', so
                        // IsBrokenTargetID checks a single ID here. A connection with several
                        // broken relations is added once per relation, so the same ID can appear
                        // more than once in the list and in the file.
                        listOfBrokenIDs.add(IDName);
                    }

				}

				pathQIterator.close();

				/*
				 * Close CLC SemanticRelation Query
				 */
				pathQuery.close(ienoviaContext);
			}
		}
		catch (Exception ex) {
			// Any exception ends the scan for all remaining IDs. The IDs collected so far are
			// still returned and written to the file.
			System.out.println("****** Error in RetrieveBrokenMaterialConnections ******");
			ex.printStackTrace(System.err);
		}

		return listOfBrokenIDs;
	}
	
	/**
    * IsBrokenTargetID
    * 
    * This method verify if a CLC Material Connection target(s) is(are)
    * valid
    * 
    * @param Context context
    * @param String StringIDList
    * @return boolean true if a target ID matches neither an object nor a relationship
    * @throws Exception
    */
    private boolean IsBrokenTargetID(Context ienoviaContext, String StringIDList) throws Exception {
        
        // Set once a target ID is found neither as an object nor as a relationship
        boolean bBroken = false;

		try {
			
        // Each attribute[LastPIDAndRole] look like physicalID{connection_ref : REDirected_ID}|physicalID{connexion_ref : REDirected_ID}....
		String[] ArrayOfID = StringIDList.split("\\|");

        // For each Physical ID
		for( String subID : ArrayOfID ) {
			Query query = new Query();
			query.open(ienoviaContext);
			// Type "*" matches an object of any type carrying this physical ID.
			query.setBusinessObjectType( "*" );
			query.setVaultPattern( "*" );

            // Where Expression on physicalid
			StringBuffer buf = new StringBuffer();
			buf.append( "physicalid == \"" );
			buf.append( subID );
			buf.append( "\"" );
			
			query.setWhereExpression(buf.toString());
			
			StringList select = new StringList();
			QueryIterator queryIterator = query.getIterator(ienoviaContext, select, (short)_nPageSizeForIter );

			// if no result for the BOW search (to speed up the search we do
            // not return anything, even though there are select)
			if( !queryIterator.hasNext() ) {
				
				// We check that the ID do not correspond to any Relation
	            RelationshipQuery relqQuery = new RelationshipQuery( );
	            // The target may be a relationship rather than an object, so an ID is only broken
	            // when neither query finds it.
	            relqQuery.setRelationshipType( "*" );
	            relqQuery.setVaultPattern( "*" );
	            relqQuery.setWhereExpression(buf.toString());            

	            // select is an empty stringlist we do not ask any specific result
	            // for now, and not look for any relation infos
	            
	            RelationshipQueryIterator relqIterator = relqQuery.getIterator(ienoviaContext, select, (short) _nPageSizeForIter );
	            
	            // No Relationship with this ID
				if( !relqIterator.hasNext() ) {
             
					// The loop keeps going after this. One missing ID is enough to report the
					// whole list as broken.
					bBroken = true;
				}
                
				relqIterator.close();
                relqQuery.close(ienoviaContext);
			}
			// The object iterator is closed whether or not the relationship check ran.
			queryIterator.close();

			// Close query
			query.close(ienoviaContext);
		}

		} catch (Exception ex) {
			System.out.println("****** Error in IsBrokenTargetID ******");
			ex.printStackTrace(System.err);
			// A failed check counts as not broken, so when in doubt the connection is kept out of
			// the delete list.
			return false;
		}

		return bBroken;
	}
    	
    private BufferedWriter initFile(String fileName, boolean append) throws IOException {
		
		BufferedWriter buffWriter  = null;
        
		// An empty "-outputfile" value also falls back to the default name.
		if( (fileName == null) || (fileName.length( ) == 0) ) {
			fileName  = _defaultFileName;
		}

		System.out.println( fileName );
		
		buffWriter = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(fileName, append)));
      
		return buffWriter;
	}
    
    /**
     * Opens the MQL output file and writes its header
     * @return BufferedWriter
     * @throws IOException
     */
    private BufferedWriter initMqlFile() throws IOException {
        
        // Append is false, so an existing file of the same name is overwritten on each run.
        BufferedWriter buffWriter  = initFile( _fileName , false );
        
        if( null != buffWriter ) {
            Date date = new Date( );
            // Write Header
            buffWriter.write("#\n");
            buffWriter.write("# MQL file generated by VPLMMaterialCleanConnexions - " + date.toString( ) + "\n");
            buffWriter.write("#\n");
            buffWriter.flush( );
        }

        return buffWriter;
    }
    
    /**
	 * WriteMqlFile
	 * @param StringList ListOfBadIDs
	 * @throws IOException
	 */
	private void WriteMqlFile(StringList ListOfBadIDs) throws IOException {

        int size= ListOfBadIDs.size();
        
		// When the list is empty no file is opened, and a file left by an earlier run stays
		// unchanged.
		if ( 0 >= size ) {
            System.out.println("No broken connections found. Mql file is not created.");
            return ;
		}
        System.out.println("Some broken connections has been found. Mql file is generated : ");
		BufferedWriter mqlWriter = initMqlFile();
         
        // One delete statement per broken connection
        for ( int i = 0; i < size; i++ ) {
            // Each broken connection becomes one "delete bus <physicalid>;" line. The script is
            // only written here, never executed.
            mqlWriter.write("delete bus ");
            mqlWriter.write( ListOfBadIDs.elementAt(i) );
            mqlWriter.write("; \n");
            mqlWriter.flush();                    
        }
        
        Date date = new Date( ) ;

        mqlWriter.write("\ncommit transaction\n" );
        mqlWriter.write("\n");
        mqlWriter.write("#\n");
        mqlWriter.write("# deletion of broken material connections complete - " + date.toString( ) + "\n");
        mqlWriter.write("#\n");
        mqlWriter.flush( );
	}
}
