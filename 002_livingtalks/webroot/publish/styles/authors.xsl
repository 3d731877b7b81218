<?xml version="1.0" encoding="UTF-8"?>
<!-- authors.xml (xml.Authors) as a page: each author with affiliation, links, CV and talks. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="preview" select="false()"/>

  <xsl:template match="/authors">
    <html>
      <head><title>Authors</title></head>
      <body>
        <h1>Authors<xsl:if test="$preview"> (preview)</xsl:if></h1>
        <xsl:apply-templates select="author"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="author">
    <h2><a name="{key}"/><xsl:value-of select="normalize-space(concat(title, ' ', firstName, ' ', lastName))"/></h2>
    <xsl:if test="string(photoUrl)"><img src="{photoUrl}" alt="{lastName}" align="right"/></xsl:if>
    <p>
      <xsl:value-of select="affiliation"/>
      <xsl:if test="string(email)"><br/><a href="mailto:{email}"><xsl:value-of select="email"/></a></xsl:if>
      <xsl:if test="string(homePageUrl)"><br/><a href="{homePageUrl}"><xsl:value-of select="homePageUrl"/></a></xsl:if>
    </p>
    <xsl:value-of select="cvHtml" disable-output-escaping="yes"/>
    <xsl:if test="talks/talk">
      <p>Talks:</p>
      <ul>
        <xsl:for-each select="talks/talk">
          <li><a href="talks.html#{key}"><xsl:value-of select="title"/></a></li>
        </xsl:for-each>
      </ul>
    </xsl:if>
    <hr/>
  </xsl:template>
</xsl:stylesheet>
