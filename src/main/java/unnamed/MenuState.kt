/*
 * Menu sections, each carrying an optional integer status code.
 */
package unnamed

enum class MenuState(val status: Int?){
    MAP(0) ,
     AUTO(1),
      USER(2),
      MARKET(3),
       /**
        * Its status is null rather than a number.
        */
       NULL(null),
}
