/*
 * Plain holder of weather values for one city: six numbered slots each of temperature, weather,
 * wind and fl, twelve image fields with titles, and the index strings. Every field starts as an
 * empty string rather than null.
 */
package com.wz;

class weainfo
{
	String city="",date="",week="",cityid="";
	String temp1="",temp2="",temp3="",temp4="",temp5="",temp6="";
	String weather1="",weather2="",weather3="",weather4="",weather5="",weather6="";
	
	String img1="",img2="",img3="",img4="",img5="",img6="";
	String img7="",img8="",img9="",img10="",img11="",img12="";
	
	String img_title1="",img_title2="",img_title3="",img_title4="",img_title5="",img_title6="";
	String img_title7="",img_title8="",img_title9="",img_title10="",img_title11="",img_title12="";
	
	String wind1="",wind2="",wind3="",wind4="",wind5="",wind6="";
	String fl1="",fl2="",fl3="",fl4="",fl5="",fl6="";
	
	String index="",index_d="",index_xc="",index_uv="";
	String index_tr="",index_cl="",index_co="",index_ls="";

}
