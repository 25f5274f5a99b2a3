/*
 * Holds one product entry of a PGC page: name, brand, link, image URL, an optional id, and a type
 * code whose three values decide how the goods list shows the entry and reports clicks on it.
 */
package com.cydanix.watch.module.community.pgc;

public class PgcGoodItem {

  public static final String TYPE_TEXT = "1";
  public static final String TYPE_ICON = "2";
  public static final String TYPE_DEFAULT = "3";

  private String imageUrl;
  private String name;
  private String brand;
  private String link;
  private String id;
  private String type;

  /**
   * The argument order differs from the field order; id is not taken here and stays null until
   * setId.
   */
  public PgcGoodItem(String name, String brand, String link, String imgUrl, String type) {
    this.name = name;
    this.brand = brand;
    this.link = link;
    this.imageUrl = imgUrl;
    this.type = type;
  }

  public String getLink() {
    return link;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  public String getBrand() {
    return brand;
  }

  public String getType() {
    // A null type is replaced with TYPE_DEFAULT and stored, so the three is*Type checks treat an
    // unset type as default.
    if(this.type == null){
      this.type = TYPE_DEFAULT;
    }
    return type;
  }

  public boolean isDefaultType(){
    return TYPE_DEFAULT.equals(getType());
  }

  public boolean isTextType(){
    return TYPE_TEXT.equals(getType());
  }

  public boolean isIconType(){
    return TYPE_ICON.equals(getType());
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setType(String type) {
    this.type = type;
  }
}
