/*
 * Stores mappings from an alias string to a numeric order id in the OrderIdAliases table and looks
 * up an order id by alias. Values go through createValues into insertAlias; findByAlias reads a
 * row back as a LabeledCode. All methods are static and use an open database.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.payment.LabeledCode;

public class OrderIdAliasesTable
    extends MidasDatabaseHelper
{

  public OrderIdAliasesTable( Context context )
  {
    super( context );
  }

  static void createTable( SQLiteDatabase db )
  {
    try {
      db.execSQL( "CREATE TABLE OrderIdAliases ("
          + "orderId NUMBER NOT NULL, "
          + "alias VARCHAR(255) NOT NULL)" );
    } catch (SQLiteException e) {
      e.printStackTrace();
    }
  }

  public static void deleteAll( SQLiteDatabase db )
  {
    db.delete( "OrderIdAliases", null, null );
  }

  static void dropTable( SQLiteDatabase db )
  {
    db.execSQL( "DROP TABLE IF EXISTS OrderIdAliases" );
  }

  public static LabeledCode findByAlias( SQLiteDatabase db, String alias )
  {
    // The alias column has no unique constraint, so several rows may match; only the first row the
    // cursor returns is used. With no match the method returns null.
    Cursor c = db.query( "OrderIdAliases", new String[] { "orderId", "alias" }, "alias = ?", new String[] { alias }, null, null, null );
    LabeledCode result = null;
    if( c.moveToNext() ) {
      int orderIdIndex = c.getColumnIndex( "orderId" );
      int aliasIndex = c.getColumnIndex( "alias" );
      // orderId is read with getInt, so a value beyond the int range would not be read back
      // unchanged.
      result = new LabeledCode( c.getInt( orderIdIndex ), c.getString( aliasIndex ) );
    }
    c.close();
    return result;
  }

  public static ContentValues createValues( LabeledCode pair )
  {
    ContentValues values = new ContentValues();
    values.put( "orderId", pair.getCode() );
    values.put( "alias", pair.getLabel() );
    return values;
  }

  public static void insertAlias( SQLiteDatabase db, ContentValues values )
  {
    // A -1 result from insert, such as a NULL in a NOT NULL column, is raised as an
    // SQLiteException.
    long result = db.insert( "OrderIdAliases", null, values );
    if( result < 0 ) {
      throw new SQLiteException();
    }
  }

}
