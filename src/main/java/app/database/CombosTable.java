/*
 * Stores each combo's component rows in the Combos table and reads them back as Product2 objects.
 * Rows come either from a Range (ids and quantity only) or from buildValues (every column).
 * getComponents left-joins Combos with ComboComponentProduct for one combo. readComponents then
 * folds each component's joined rows into a single Product2 and sets the collected product ids as
 * its child ids. All methods are static and take an open database.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.payment.Product2;
import app.payment.Range;

public class CombosTable
    extends MidasDatabaseHelper
{

  public CombosTable( Context context )
  {
    super( context );
  }

  public static long countComponents( SQLiteDatabase db, String comboId )
  {
    // Only rows with a non-empty componentName are counted. Rows written through
    // createValues(Range) leave the name NULL, so they are never counted.
    return DatabaseUtils.queryNumEntries( db, "Combos", "idCombo = ? " + " AND " + "componentName IS NOT NULL" + " AND " + "componentName != ''", new String[] { comboId } );
  }

  static void createTable( SQLiteDatabase db )
  {
    // A creation error is printed and swallowed, so onCreate goes on to the remaining tables.
    try {
      db.execSQL( "CREATE TABLE Combos ("
          + "idCombo DECIMAL(10,2) NOT NULL, "
          + "idComponent NUMBER NOT NULL, "
          + "componentName VARCHAR(255), "
          + "idComponenteGroup DECIMAL(10,2), "
          + "idComponentCategory DECIMAL(10,2), "
          + "componentQuant NUMERIC NOT NULL, "
          + "componentFixedPrice DECIMAL(10,2) DEFAULT 0, "
          + "componentDiscount DECIMAL(3,2) DEFAULT 0, "
          + "isComponentFixedPriceEnabled INTEGER DEFAULT 0, "
          + "componentPricePercentage NUMERIC DEFAULT 0, "
          + "isOptional INTEGER DEFAULT 0)" );
    } catch (SQLiteException e) {
      e.printStackTrace();
    }
  }

  public static void deleteAll( SQLiteDatabase db )
  {
    db.delete( "Combos", null, null );
  }

  static void dropTable( SQLiteDatabase db )
  {
    db.execSQL( "DROP TABLE IF EXISTS Combos" );
  }

  public static void insertRow( SQLiteDatabase db, ContentValues values )
  {
    long result = db.insert( "Combos", null, values );
    if( result < 0 ) {
      throw new SQLiteException();
    }
  }

  /**
   * Maps start to idCombo, end to idComponent and ratio to componentQuant. Every other column
   * takes its schema default: 0 for price, discount and flags, NULL for name, group and category.
   * For example, a Range with start 3, end 8 and ratio 2 gives a row for component 8 of combo 3
   * with quantity 2.
   */
  public static ContentValues createValues( Range item )
  {
    ContentValues values = new ContentValues();
    values.put( "idCombo", item.getStart() );
    values.put( "idComponent", item.getEnd() );
    values.put( "componentQuant", item.getRatio() );
    return values;
  }

  /**
   * Quantity, fixed price, group and category arrive as strings and are stored as given.
   * readComponents later parses componentFixedPrice with new BigDecimal, so that value must be a
   * numeric string. Both flags end up stored as 0 or 1, which readComponents tests with == 1.
   */
  public static ContentValues buildValues
      (
          long   comboId,
          int    componentId,
          String componentName,
          String idComponenteGroup,
          String idComponentCategory,
          String componentQuant,
          String componentFixedPrice,
          double componentDiscount,
          boolean isComponentFixedPriceEnabled, double componentPricePercentage,
          boolean isOptional
      )
  {
    ContentValues values = new ContentValues();
    values.put( "idCombo", comboId );
    values.put( "idComponent", componentId );
    values.put( "componentName", componentName );
    values.put( "idComponenteGroup", idComponenteGroup );
    values.put( "idComponentCategory", idComponentCategory );
    values.put( "componentQuant", componentQuant );
    values.put( "componentFixedPrice", componentFixedPrice );
    values.put( "componentDiscount", componentDiscount );
    values.put( "isComponentFixedPriceEnabled", isComponentFixedPriceEnabled );
    values.put( "componentPricePercentage", componentPricePercentage );
    values.put( "isOptional", isOptional ? 1 : 0 );
    return values;
  }

  // The joined rows arrive one per component/product pair; consecutive rows of the
  // same component are folded into one entry carrying all of its product ids.
  private static ArrayList readComponents( Cursor c )
  {
    ArrayList result = new ArrayList<>();
    ArrayList childIds = new ArrayList<>();
    Product2 product = null;

    while( c.moveToNext() ) {
      // Column indexes are looked up again on each row; they match the column list selected in
      // getComponents.
      int idComponentIndex = c.getColumnIndex( "idComponent" );
      int componentNameIndex = c.getColumnIndex( "componentName" );
      int idComponentGroupIndex = c.getColumnIndex( "idComponenteGroup" );
      int idComponentCategoryIndex = c.getColumnIndex( "idComponentCategory" );
      int componentQuantIndex = c.getColumnIndex( "componentQuant" );
      int componentFixedPriceIndex = c.getColumnIndex( "componentFixedPrice" );
      int componentDiscountIndex = c.getColumnIndex( "componentDiscount" );
      int isComponentFixedPriceEnabledIndex = c.getColumnIndex( "isComponentFixedPriceEnabled" );
      int componentPricePercentageIndex = c.getColumnIndex( "componentPricePercentage" );
      int isOptionalIndex = c.getColumnIndex( "isOptional" );
      int idProductIndex = c.getColumnIndex( "idProduct" );

      // The first row starts the first component, and its child ids begin empty.
      if( product == null ) {
        product = new Product2( c.getLong( idComponentIndex ), c.getString( componentNameIndex ), c.getFloat( componentQuantIndex ), new BigDecimal( c.getString( componentFixedPriceIndex ) ), c.getInt( isComponentFixedPriceEnabledIndex ) == 1, c.getFloat( idComponentGroupIndex ), c.getFloat( idComponentCategoryIndex ), new long[ 0 ], c.getDouble( componentPricePercentageIndex ), c.getDouble( componentDiscountIndex ), c.getInt( isOptionalIndex ) == 1 );
      } else {
        // A different component id closes the current component: its collected product ids are
        // stored on it and it is added to the result. A new Product2 and a new id list are then
        // started for the new component.
        if( c.getInt( idComponentIndex ) != product.getId() ) {
          long[] ids = new long[ childIds.size() ];
          for( int i = 0; i < childIds.size(); i++ ) {
            ids[ i ] = (Long) childIds.get( i );
          }
          product.setChildIds( ids );
          result.add( product );
          product = new Product2( c.getLong( idComponentIndex ), c.getString( componentNameIndex ), c.getFloat( componentQuantIndex ), new BigDecimal( c.getString( componentFixedPriceIndex ) ), c.getInt( isComponentFixedPriceEnabledIndex ) == 1, c.getFloat( idComponentGroupIndex ), c.getFloat( idComponentCategoryIndex ), new long[ 0 ], c.getDouble( componentPricePercentageIndex ), c.getDouble( componentDiscountIndex ), c.getInt( isOptionalIndex ) == 1 );
          childIds = new ArrayList();
        }
      }

      // The LEFT JOIN leaves idProduct NULL for a component with no linked products, and getLong
      // then reads 0. Such a component keeps an empty child list. For example, rows (5, 10), (5,
      // 11), (7, NULL) give component 5 with [10, 11] and component 7 with [].
      if( c.getLong( idProductIndex ) > 0 ) {
        childIds.add( c.getLong( idProductIndex ) );
      }

      // The last row has no following row to trigger the flush above, so the final component is
      // completed here. An empty cursor never enters the loop and yields an empty list.
      if( c.isLast() ) {
        long[] ids = new long[ childIds.size() ];
        for( int i = 0; i < childIds.size(); i++ ) {
          ids[ i ] = (Long) childIds.get( i );
        }
        product.setChildIds( ids );
        result.add( product );
      }
    }
    // The cursor is closed here, so getComponents hands it over and must not use it afterwards.
    c.close();
    return result;
  }

  public static ArrayList getComponents( SQLiteDatabase db, String comboId )
  {
    // Both join keys must match, so a linked product attaches only to its own component within its
    // own combo. The combo id is bound as a string parameter.
    Cursor c = db.rawQuery( ""
        + "SELECT "
        + "Combos.idComponent, Combos.componentName, Combos.idComponenteGroup, Combos.idComponentCategory, Combos.componentQuant, Combos.componentFixedPrice, Combos.componentDiscount, Combos.isComponentFixedPriceEnabled, Combos.componentPricePercentage, Combos.isOptional, idProduct "
        + "FROM "
        + "Combos LEFT JOIN ComboComponentProduct ON "
        + "Combos.idCombo = ComboComponentProduct.idCombo AND "
        + "Combos.idComponent = ComboComponentProduct.idComponent "
        + "WHERE "
        + "Combos.idCombo = ?",
        new String[] { comboId }
    );
    return readComponents( c );
  }

}
